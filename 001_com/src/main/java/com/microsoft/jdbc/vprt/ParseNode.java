/*
 * Represents a tree node holding a token, a level and a fixed-size array of children. The array is
 * sized by setChildCount, and getChild and setChild check indexes against childCount.
 */
package com.microsoft.jdbc.vprt;

public class ParseNode
{
    private static String revision="$Revision:   1.2.1.0  $";

        public int level;
        public Token token;

        public ParseNode[] children;
        public int childCount;

        public ParseNode() {
                level = 0;
                token = null;
                children = null;
        }

        public ParseNode getChild(int idx)
        {

        if ((idx >= 0) && (idx < childCount))
                {
                     return (children[idx]);
                }
                else
            return (null);
        }

        public int getChildCount()
        {
            return (childCount);
        }

        public Token getToken()
        {
            return (token);
        }

        public void setToken(Token t)
        {
                 token = t;
        }

        public void setLevel(int v)
        {
             level = v;
        }

        /**
         * Allocates a new array, dropping any earlier children; a count of 0 or less allocates
         * nothing and makes every index out of range.
         */
        public void setChildCount(int cnt)
        {
                childCount = cnt;

                if (childCount > 0)
                {
                    children = new ParseNode[childCount];
                }
            }

        /**
         * Returns false instead of throwing when idx is outside 0..childCount-1.
         */
        public boolean setChild(int idx, ParseNode node)
        {
                if ((idx >= 0) && (idx < childCount))
                {
                        children[idx] = node;

                        return(true);
                 }
                 else
                             return(false);
        }

        public int getLevel()
        {
            return (level);
        }
}
