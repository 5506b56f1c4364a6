package com.microsoft.jdbc.vprt;

/* Stand-in for the driver lexer runtime's StateRange: characters low..high lead to state target. */
public class StateRange {
    private final int low;
    private final int high;
    private final int target;

    public StateRange(int low, int high, int target) {
        this.low = low;
        this.high = high;
        this.target = target;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    public int getTarget() {
        return target;
    }
}
