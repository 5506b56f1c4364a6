package com.microsoft.jdbc.vprt;

/* Stand-in for the driver lexer runtime's Position: a mark in a CharSource (lines read, column, offset in its buffer). */
public class Position {
    public int lines;
    public int column;
    public int offset;

    public Position(int lines, int column, int offset) {
        this.lines = lines;
        this.column = column;
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
