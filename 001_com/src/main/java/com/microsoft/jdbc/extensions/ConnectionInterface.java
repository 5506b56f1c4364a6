package com.microsoft.jdbc.extensions;

import java.sql.SQLException;

/** Driver extension of a connection that ConnectionWrapper.check forwards to. */
public interface ConnectionInterface {
	boolean check(String procName) throws SQLException;
}
