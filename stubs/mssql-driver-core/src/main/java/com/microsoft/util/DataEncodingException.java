package com.microsoft.util;

/* Stand-in for the driver utility jar's DataEncodingException: a string that the encoding cannot hold. */
public class DataEncodingException extends Exception {
    public DataEncodingException(String message) {
        super(message);
    }
}
