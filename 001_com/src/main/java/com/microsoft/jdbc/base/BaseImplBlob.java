package com.microsoft.jdbc.base;

import java.sql.SQLException;
import java.util.Arrays;

/* Stands in for the driver core's BaseImplBlob (not in the fragment; BlobInputStream asks for "a BaseImplBlob
 * derivative"): a binary LOB held in memory, read and written from 1-based positions. */
public class BaseImplBlob extends LobAccess {
    private byte[] data;

    public BaseImplBlob(byte[] data, ExceptionGenerator exceptionGenerator) {
        super(exceptionGenerator);
        this.data = data;
    }

    public void free() {
        data = new byte[0];
    }

    public long length() {
        return data.length;
    }

    public boolean isWritable() {
        return true;
    }

    public int readInto(byte[] out, int offset, long position, int count) throws SQLException {
        checkPosition(position);
        int n = (int) Math.max(0, Math.min(count, data.length - position + 1));
        System.arraycopy(data, (int) position - 1, out, offset, n);
        return n;
    }

    public int writeAt(long address, byte[] in, int offset, int length) throws SQLException {
        checkPosition(address);
        int end = (int) address - 1 + length;
        if (end > data.length) data = Arrays.copyOf(data, end);
        System.arraycopy(in, offset, data, (int) address - 1, length);
        return length;
    }

    public void truncate(long address) throws SQLException {
        checkPosition(address + 1);
        data = Arrays.copyOf(data, (int) Math.min(address, data.length));
    }

    private void checkPosition(long position) throws SQLException {
        if (position < 1 || position > data.length + 1) {
            String[] params = {String.valueOf(position)};
            throw exceptionGenerator.createException(6007, params);
        }
    }
}
