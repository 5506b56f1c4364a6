/*
 * Tests whether a character falls inside a set of inclusive ranges bounded by lowChar and
 * highChar. On a match it rewrites the caller's character to lowChar, so every member of the class
 * reaches the transition tables as one shared value.
 */
package com.microsoft.jdbc.vprt;

public class CharClass
{
        private static String revision="$Revision:   1.2.1.0  $";
    public int rangeCount;
    public int lowChar;
    public int highChar;
        /**
         * Flat pairs: ranges[2*i] is the low end and ranges[2*i+1] is the high end of range i,
         * both inclusive.
         */
        public int ranges[];

    public CharClass(int rc, int min, int max,int r[])
    {
        rangeCount= rc;
        lowChar = min;
        highChar = max;
        ranges = r;
    }

    /**
     * Expects the layout [low, high, count, pairs...]; with count 2 the array needs 3 + 4 = 7
     * ints.
     */
    public CharClass(int ranges[])
    {
        lowChar = ranges[0];
        highChar = ranges[1];
        rangeCount = ranges[2];
        this.ranges = new int[rangeCount * 2];

        for (int i = 0; i < rangeCount * 2; i++) {
                this.ranges[i] = ranges[i + 3];
        }
    }

    public boolean matches(char[] c)
    {
        char current = c[0];


        // A character outside the overall bounds is rejected before any range is checked.
        if (current < lowChar || current > highChar )
        {
            return false;
        }
            else
            {
                           for (int i = 0; i < rangeCount; i++)
                           {
                            if (current >= ranges[i*2] &&
                                current <= ranges[i*2 + 1] ) {
                                    // The char is replaced only on success, e.g. bounds 'a'..'z'
                                    // with range {97,122}: 'q' becomes 'a' and true is returned; a
                                    // miss leaves c[0] untouched.
                                    c[0] = (char)lowChar;
                                    return true;
                                }
                           }
            }
        return false;
    }
}
