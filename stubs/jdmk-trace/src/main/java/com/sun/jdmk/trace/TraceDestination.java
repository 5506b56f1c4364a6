// Stand-in for Java DMK's com.sun.jdmk.trace.TraceDestination (not served by any registry):
// a receiver of the toolkit's trace messages.
package com.sun.jdmk.trace;

import java.io.IOException;

public interface TraceDestination {
    boolean isSelected(int level, int type);

    boolean send(int level, int type, String className, String methodName, String info);

    boolean send(int level, int type, String className, String methodName, Throwable exception);

    void reset() throws IOException;
}
