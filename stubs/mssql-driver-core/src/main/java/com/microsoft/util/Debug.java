package com.microsoft.util;

/* Stand-in for the driver utility jar's Debug: an assertion that fails with its message. */
public class Debug {
    public static void assertTrue(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
