/*
 * Keeps a stack on a Vector, with count marking the top rather than the Vector's size. push pads
 * the Vector with setSize before storing, and pop removes the top element so the size shrinks
 * again.
 */
package com.microsoft.jdbc.vprt;

import java.util.Vector;

public class ObjectStack extends Vector{
        private static String revision="$Revision:   1.2.1.0  $";
        public int count = 0;
        public int growLimit = 0;

        public ObjectStack(int size, int prealloc)
        {
                super(size,prealloc);
        }

        public int getCount()
        {
                return count;
        }

        /**
         * With count 0 this asks for element -1, which Vector rejects with
         * ArrayIndexOutOfBoundsException.
         */
        public  Object peek( )
        {
                return (elementAt(count - 1));
        }

        public void pop( )
        {
                count -= 1;

                removeElementAt(count);
        }

        /**
         * growLimit rises in steps of ten: the first push sets it to 10 and setSize(10) before
         * storing at index 0, and setSize pads back out after pops shrink the Vector.
         */
        public void push(Object x)
        {
                if (count + 1 > growLimit)
                        growLimit = count + 10;
                setSize(growLimit);
            setElementAt(x,count);
                count += 1;
        }
}
