package fensarix.database;

/**
 * A database query that failed; the cause is the driver's SQLException.
 */
public class FDBSQLException extends FDBException {
    public FDBSQLException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
