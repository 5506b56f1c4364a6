package fensarix.dif;

import fensarix.database.FDBException;

/**
 * Thrown when a number, name or code matches no instance of an FDB* type.
 */
public class FDBUnknownTypeException extends FDBException {
    public FDBUnknownTypeException() {
        super("Unknown type");
    }
}
