package com.microsoft.jdbc.base;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/* Stands in for the driver core's ConnectionLock (not in the fragment): the driver's connection as its statements, result sets
 * and metadata see it (its lock object, errors, properties and warnings); each kind of server gives its own. */
public abstract class ConnectionLock implements Connection {
    public ExceptionGenerator exceptions;
    public ExceptionGenerator exceptionGenerator;
    public Properties properties = new Properties();
    public String driverName;
    public Object warningContext;

    public abstract ServerStatement createStatement() throws SQLException;
}
