// Stand-in for the DB beans' exception (not served by any registry): an SQLException with an error code.
package com.ibm.db.beans;

import java.sql.SQLException;

public class DBException extends SQLException {
    public DBException(String message, int errorCode) {
        super(message, null, errorCode);
    }
}
