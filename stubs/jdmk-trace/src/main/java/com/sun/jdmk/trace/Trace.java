// Stand-in for Java DMK's com.sun.jdmk.trace.Trace (not served by any registry):
// holds the one destination that trace messages go to.
package com.sun.jdmk.trace;

public final class Trace {
    private static volatile TraceDestination destination;

    private Trace() {
    }

    public static void setDestination(TraceDestination dest) {
        destination = dest;
    }
}
