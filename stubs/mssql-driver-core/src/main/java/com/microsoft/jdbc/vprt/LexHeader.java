package com.microsoft.jdbc.vprt;

/* Stand-in for the driver lexer runtime's LexHeader: the head of a table file (state tables, flags, then the counts of word lists, character groups, ...). */
public class LexHeader {
    public int stateCount;
    public int flags;
    public int[] counts = new int[7];
}
