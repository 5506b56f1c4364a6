package com.lormevia.ResponseMaster;

/**
 * Checked exception for decoding failures. It can record whether the input that failed was
 * probably a URL.
 */
public class ResponseMasterDecodingException extends Exception {

    private static final long serialVersionUID = 4167941095849568442L;
    public boolean bProbablyIsAURL=false;

    public ResponseMasterDecodingException(String sException,boolean bIsURL)
    {
        super(sException);
        bProbablyIsAURL=bIsURL;
    }

    /**
     * Without the flag argument, the input is recorded as not being a URL.
     */
    public ResponseMasterDecodingException(String sException)
    {
        super(sException);
        bProbablyIsAURL=false;
    }
}
