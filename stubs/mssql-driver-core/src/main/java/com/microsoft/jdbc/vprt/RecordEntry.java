package com.microsoft.jdbc.vprt;

/* Stand-in for the driver lexer runtime's RecordEntry: one entry of a RecordDescriptor (its kind, its target and two more values). */
public class RecordEntry {
    private final int kind;
    private final int target;
    private final int third;
    private final int fourth;

    public RecordEntry(int kind, int target) {
        this(kind, target, 0, 0);
    }

    public RecordEntry(int kind, int target, int third, int fourth) {
        this.kind = kind;
        this.target = target;
        this.third = third;
        this.fourth = fourth;
    }

    public int getKind() {
        return kind;
    }
}
