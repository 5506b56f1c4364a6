package com.microsoft.jdbc.vprt;

/* Stand-in for the driver lexer runtime's RecordEntry: one entry of a RecordDescriptor (its kind and its target; the tables' two further values are not read). */
public class RecordEntry {
    private final int kind;
    private final int target;

    public RecordEntry(int kind, int target) {
        this(kind, target, 0, 0);
    }

    public RecordEntry(int kind, int target, int third, int fourth) {
        this.kind = kind;
        this.target = target;
    }

    public int getKind() {
        return kind;
    }
}
