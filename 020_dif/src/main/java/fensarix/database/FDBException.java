package fensarix.database;

/**
 * A failure of the drug database layer.
 */
public class FDBException extends Exception {
    public FDBException(final String message) {
        super(message);
    }

    /** A failure with the library's error number; the message tells it. */
    public FDBException(final int code, final String message) {
        super(message + " (error " + code + ")");
    }

    public FDBException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
