/*
 * SQLException subclass that keeps its own message, SQLState and vendor code and returns them from
 * the overridden getters, logging its creation to the DriverManager log writer when one is set.
 */
package com.microsoft.jdbc.base;

import java.io.PrintWriter;
import java.sql.DriverManager;
import java.sql.SQLException;

class BaseSQLException extends SQLException
{
    private static final String revision =
        "$Revision:   1.1.1.0  $";
    private String sqlState;
    private int vendorCode;
    private String message;

    public BaseSQLException() 
    {
        super();
        message = null;
        sqlState = null;
        vendorCode = 0;
    }

    /**
     * Neither this nor the no-argument constructor logs; only the constructors that take a
     * SQLState do.
     */
    public BaseSQLException(String theMessage) 
    {
        message = theMessage;
        sqlState = null;
        vendorCode = 0;
    }

    public BaseSQLException(String theMessage, String theSqlState) 
    {
        message = theMessage;
        sqlState = theSqlState;
        vendorCode = 0;
        // Runs after the fields are assigned, so the logged message line carries the real message.
        logMessage("BaseSQLException: SQLState(" + sqlState + ")");
    }

    public BaseSQLException(
        String theMessage, 
        String theSqlState, 
        int theVendorCode) 
    {
        message = theMessage;
        sqlState = theSqlState;
        vendorCode = theVendorCode;
        logMessage(
            "BaseSQLException: SQLState(" + sqlState + ") vendor code(" +
            vendorCode + ")");
    }

    public  int getErrorCode()
    {
        return vendorCode;
    }

    public  String getMessage()
    {
        return message;
    }

    public  String getSQLState()
    {
         return sqlState;
    }

    private void logMessage(String message)
    {
        PrintWriter logWriter = DriverManager.getLogWriter();
        // Nothing is written when no log writer is set; flushing makes each record visible at
        // once.
        if (logWriter != null)
        {
            logWriter.println("BaseSQLException: " + this.getMessage());
            logWriter.println(message);
            logWriter.flush();
        }
    }
}
