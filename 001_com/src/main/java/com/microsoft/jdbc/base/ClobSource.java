package com.microsoft.jdbc.base;

import java.sql.SQLException;

/* Stands in for the driver core's ClobSource (not in the fragment): a character LOB stored as single bytes (storage type 1) or as
 * UTF-16 pairs (type 2); length() counts characters, readInto reads bytes from a 1-based position. */
public abstract class ClobSource extends LobAccess {
    public ClobSource(ExceptionGenerator exceptionGenerator) {
        super(exceptionGenerator);
    }

    public abstract int getStorageType();
}
