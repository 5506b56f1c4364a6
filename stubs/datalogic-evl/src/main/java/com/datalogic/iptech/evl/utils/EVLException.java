// Stand-in for the EVL library's EVLException (Datalogic, served by no registry).
package com.datalogic.iptech.evl.utils;

public class EVLException extends Exception {
    public EVLException(String message) {
        super(message);
    }
}
