package com.microsoft.jdbc.vprt;

// A TableHeader has a count, a size, and a set of
// table specific values
public class TableHeader
{
    private static String revision="$Revision:   1.2.1.0  $";
    public int     entryCount;
    public int     byteSize;
    public int     values[] = new int[8];
}
