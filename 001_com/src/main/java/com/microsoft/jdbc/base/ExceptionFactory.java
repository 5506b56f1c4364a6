package com.microsoft.jdbc.base;

import java.sql.SQLException;

/** Builds the driver's SQLException for one of its error numbers (6010: object closed). */
public interface ExceptionFactory {
	SQLException createException(int code);
}
