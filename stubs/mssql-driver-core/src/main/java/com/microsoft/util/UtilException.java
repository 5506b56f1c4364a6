package com.microsoft.util;

/* Stand-in for the driver utility jar's UtilException: an error with the driver's error number. */
public class UtilException extends Exception {
    private final int errorNumber;

    public UtilException(int errorNumber, String message) {
        super(message);
        this.errorNumber = errorNumber;
    }

    public int getErrorNumber() {
        return errorNumber;
    }
}
