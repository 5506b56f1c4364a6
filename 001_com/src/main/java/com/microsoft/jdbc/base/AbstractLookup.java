/*
 * Base for lookups that map a name and a call-type character to a Token; subclasses build their
 * errors with the generator set through setExceptionGenerator.
 */
package com.microsoft.jdbc.base;

import java.sql.SQLException;

abstract class AbstractLookup
{

    private static String revision =
        "$Revision:   1.4.1.0  $";

    protected ExceptionGenerator exceptionGenerator;

    abstract Token lookup(String name, char callType)
        throws SQLException;

    void setExceptionGenerator(ExceptionGenerator exceptionGenerator)
    {
        this.exceptionGenerator = exceptionGenerator;
    }
}
