package com.ibm.jvm.dump.format;

/**
 * An address that lies outside the dump, or that would move past either end of the address range.
 */
public class DvAddressException extends Exception {

    public DvAddressException(String message) {
        super(message);
    }
}
