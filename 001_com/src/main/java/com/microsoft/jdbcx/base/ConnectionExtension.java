package com.microsoft.jdbcx.base;

import java.sql.SQLException;

/** Error hook of the physical connection: the wrappers hand it every connection error (SQLState class 08). */
public interface ConnectionExtension {
	void handleError(SQLException e);
}
