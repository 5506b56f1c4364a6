/*
 * Holds an immutable-by-convention pair of ints, start and end, with plain getters.
 */
package com.microsoft.jdbc.vprt;

public class IntPair
{
        private static String revision="$Revision:   1.2.1.0  $";
    public int start;
    public int end;
    public IntPair(int a, int b)
    {
        start = a;
        end = b;
    }

    // Field accessors
    public int getEnd() { return end; }
    public int getStart() { return start; }

}
