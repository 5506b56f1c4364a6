package com.microsoft.jdbc.base;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/* Stands in for the driver core's BaseImplClob (not in the fragment; ClobInputStream asks for "a BaseImplClob
 * derivative"): a character LOB held in memory, stored as single bytes (storage type 1) or as UTF-16LE pairs
 * (type 2); readInto reads count characters from a 1-based character position and answers the bytes written. */
public class BaseImplClob extends ClobSource {
    private final int storageType;
    private byte[] data;

    public BaseImplClob(String text, int storageType, ExceptionGenerator exceptionGenerator) {
        super(exceptionGenerator);
        this.storageType = storageType;
        data = text.getBytes(storageType == 2 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
    }

    public int getStorageType() {
        return storageType;
    }

    public void free() {
        data = new byte[0];
    }

    public long length() {
        return data.length / storageType;
    }

    public int readInto(byte[] out, int offset, long position, int count) throws SQLException {
        if (position < 1 || position > length() + 1) {
            String[] params = {String.valueOf(position)};
            throw exceptionGenerator.createException(6007, params);
        }
        int n = (int) Math.max(0, Math.min(count, length() - position + 1)) * storageType;
        System.arraycopy(data, (int) (position - 1) * storageType, out, offset, n);
        return n;
    }

    public int writeAt(long address, byte[] in, int offset, int length) throws SQLException {
        throw exceptionGenerator.createException(6004);
    }

    public void truncate(long address) throws SQLException {
        throw exceptionGenerator.createException(6004);
    }
}
