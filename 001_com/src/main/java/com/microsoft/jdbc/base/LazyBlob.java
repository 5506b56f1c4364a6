package com.microsoft.jdbc.base;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/* Stands in for the driver core's LazyBlob (not in the fragment): a Blob that reads its bytes from a LobAccess only when asked. */
public class LazyBlob implements Blob {
    private final LobAccess lob;
    private final ExceptionGenerator exceptionGenerator;

    public LazyBlob(LobAccess lob, ConnectionLock lock, ExceptionGenerator exceptionGenerator) {
        this.lob = lob;
        this.exceptionGenerator = exceptionGenerator;
    }

    public long length() throws SQLException {
        return lob.length();
    }

    public byte[] getBytes(long pos, int length) throws SQLException {
        byte[] b = new byte[(int) Math.max(0, Math.min(length, lob.length() - pos + 1))];
        int n = lob.readInto(b, 0, pos, b.length);
        return n == b.length ? b : java.util.Arrays.copyOf(b, n);
    }

    public InputStream getBinaryStream() throws SQLException {
        return new BlobInputStream(lob, exceptionGenerator);
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException {
        return new java.io.ByteArrayInputStream(getBytes(pos, (int) length));
    }

    public long position(byte[] pattern, long start) throws SQLException {
        byte[] all = getBytes(1, (int) lob.length());
        outer:
        for (int i = (int) start - 1; i <= all.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (all[i + j] != pattern[j]) continue outer;
            }
            return i + 1;
        }
        return -1;
    }

    public long position(Blob pattern, long start) throws SQLException {
        return position(pattern.getBytes(1, (int) pattern.length()), start);
    }

    public int setBytes(long pos, byte[] bytes) throws SQLException {
        return setBytes(pos, bytes, 0, bytes.length);
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
        return lob.writeAt(pos, bytes, offset, len);
    }

    public OutputStream setBinaryStream(long pos) throws SQLException {
        throw exceptionGenerator.createException(6004);
    }

    public void truncate(long len) throws SQLException {
        lob.truncate(len);
    }

    public void free() throws SQLException {
        lob.free();
    }
}
