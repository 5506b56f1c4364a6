package com.lormevia.ResponseMaster;

/**
 * Checked exception used throughout this code to report failures, with or without an underlying
 * cause.
 */
public class ResponseMasterException extends Exception {
    private static final long serialVersionUID = -5873252584453612649L;

    public ResponseMasterException(String sException)
    {
        super(sException);
    }

    /**
     * Keeps the underlying exception as the cause so its stack trace is preserved.
     */
    public ResponseMasterException(String sException,Throwable err)
    {
        super(sException,err);
    }
}
