package fensarix.dif;

import fensarix.database.FDBException;

/**
 * Thrown when the database lacks the data a screen needs.
 */
public class FDBNotAvailableException extends FDBException {
    public FDBNotAvailableException(final String message) {
        super(message);
    }
}
