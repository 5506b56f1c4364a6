package com.microsoft.jdbc.base;

import java.sql.SQLException;

/* Stands in for the driver core's DelegatingLobAccess (not in the fragment): a LobAccess that hands each call on to another. */
public class DelegatingLobAccess extends LobAccess {
    protected LobAccess delegate;

    public DelegatingLobAccess(LobAccess delegate, ExceptionGenerator exceptionGenerator) {
        super(exceptionGenerator);
        this.delegate = delegate;
    }

    public void free() throws SQLException {
        delegate.free();
    }

    public long length() throws SQLException {
        return delegate.length();
    }

    public int readInto(byte[] out, int offset, long position, int count) throws SQLException {
        return delegate.readInto(out, offset, position, count);
    }

    public int writeAt(long address, byte[] in, int offset, int length) throws SQLException {
        return delegate.writeAt(address, in, offset, length);
    }

    public void truncate(long address) throws SQLException {
        delegate.truncate(address);
    }
}
