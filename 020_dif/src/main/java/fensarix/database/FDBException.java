package fensarix.database;

/**
 * A failure of the drug database layer.
 */
public class FDBException extends Exception {
    public FDBException(final String message) {
        super(message);
    }

    public FDBException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
