package com.microsoft.jdbc.base;

import java.io.IOException;

/* Stand-in for the driver core's RemainingCounter: a source that tells how much is left to read. */
public interface RemainingCounter {
    int remaining() throws IOException;
}
