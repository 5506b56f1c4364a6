package com.microsoft.jdbc.base;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/* Stands in for the driver core's ConnectionLock (not in the fragment): the driver's connection as its statements, result sets
 * and metadata see it (its lock object, errors, properties and warnings). */
public class ConnectionLock {
    public Connection connection;
    public ExceptionGenerator exceptions;
    public ExceptionGenerator exceptionGenerator;
    public Properties properties = new Properties();
    public String driverName;
    public Object warningContext;

    public ServerStatement createStatement() throws SQLException {
        return new ServerStatement(this);
    }

    public boolean isClosed() throws SQLException {
        return connection == null || connection.isClosed();
    }
}
