/*
 * Base for byte-level LOB access: subclasses supply length, reads and writes at LOB positions,
 * truncation and release, while the defaults report no length hint, no writability and no support
 * for writeBytes.
 */
package com.microsoft.jdbc.base;

import com.microsoft.util.Debug;

import java.sql.SQLException;

public abstract class LobAccess
{
    private static String revision =
        "$Revision:   1.5.1.0  $";

    protected ExceptionGenerator exceptionGenerator;

    public LobAccess(ExceptionGenerator exceptionGenerator)
    {
        Debug.assertTrue(
            "Must supply an exception generator",
            exceptionGenerator != null);
        this.exceptionGenerator = exceptionGenerator;
    }

    public abstract void free() throws SQLException;

    public abstract long length() throws SQLException;

    public long lengthHint()
    {
        return 0;
    }

    public boolean isWritable()
    {
        return false;
    }

    /**
     * Callers in this package pass positions starting at 1 and treat a return of 0 as end of data.
     */
    public abstract int readInto(
        byte[] out,
        int offset,
        long position, 
        int count) 
    throws SQLException;

    public long writeBytes(
        byte[] in, 
        long appOffset) 
    throws SQLException
    {
        // Error 6004 unless a subclass overrides this method.
        throw
            exceptionGenerator.createException(
                6004);
    }

    public abstract int writeAt(
        long address, 
        byte[] in, 
        int offset, 
        int length) 
    throws SQLException;

    public abstract void truncate(long address) 
    throws SQLException;

}
