/*
 * Maps an input value to a target state through a list of inclusive ranges read from a flat int
 * array. The ranges must be sorted ascending and must not overlap, because the search stops at the
 * first range that starts above the value.
 */
package com.microsoft.jdbc.vprt;

class StateRanges
{
        private static String sourceNote="Contained By: SSLexSubtable.java";

        public int count;
        public StateRange[] ranges;

        /**
         * Layout from start is a count followed by (low, high, target) triples.
         */
        public StateRanges(int[] data, int start)
        {
                int rIndex = start;
                int i;

                count = data[start];

                // With a count of 0 no array is made and findTarget always returns -1.
                if (count > 0)
                {
                        ranges = new StateRange[count];
                }

                ++rIndex;
                for (i = 0; i < count; i++)
                {
                        ranges[i] = new StateRange(data[rIndex],data[rIndex+1],data[rIndex+2]);
                        rIndex += 3;
                }
        }

        /**
         * With ranges (48,57,3) and (97,122,5), 98 returns 5, while 60 returns -1 at the second
         * range because 60 is below 97.
         */
        public int findTarget(int c)
        {
                for (int i = 0; i < count; i++)
                {
                        StateRange r = ranges[i];

                        if (c < r.getLow()) return -1;

                        if (c <= r.getHigh())
                        {
                                return r.getTarget();
                        }
                }
                return -1;
        }
}
