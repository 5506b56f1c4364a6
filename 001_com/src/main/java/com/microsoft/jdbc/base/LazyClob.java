package com.microsoft.jdbc.base;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

/* Stands in for the driver core's LazyClob (not in the fragment): a Clob that reads its characters from a ClobSource only when asked
 * (single bytes for storage type 1, UTF-16LE pairs for type 2). */
public class LazyClob implements Clob {
    private final ClobSource source;
    private final ExceptionGenerator exceptionGenerator;

    public LazyClob(ClobSource source, ConnectionLock lock, ExceptionGenerator exceptionGenerator) {
        this.source = source;
        this.exceptionGenerator = exceptionGenerator;
    }

    public long length() throws SQLException {
        return source.length();
    }

    public String getSubString(long pos, int length) throws SQLException {
        try {
            Reader r = getCharacterStream();
            r.skip(pos - 1);
            char[] c = new char[length];
            int n = 0;
            for (int k; n < length && (k = r.read(c, n, length - n)) > 0; n += k) {
            }
            return new String(c, 0, n);
        } catch (java.io.IOException e) {
            throw exceptionGenerator.wrapException(e);
        }
    }

    public Reader getCharacterStream() throws SQLException {
        return new InputStreamReader(new ClobInputStream(source, exceptionGenerator),
                source.getStorageType() == 2 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException {
        return new java.io.StringReader(getSubString(pos, (int) length));
    }

    public InputStream getAsciiStream() throws SQLException {
        return new java.io.ByteArrayInputStream(getSubString(1, (int) length()).getBytes(StandardCharsets.ISO_8859_1));
    }

    public long position(String pattern, long start) throws SQLException {
        int i = getSubString(1, (int) length()).indexOf(pattern, (int) start - 1);
        return i < 0 ? -1 : i + 1;
    }

    public long position(Clob pattern, long start) throws SQLException {
        return position(pattern.getSubString(1, (int) pattern.length()), start);
    }

    public int setString(long pos, String str) throws SQLException {
        throw exceptionGenerator.createException(6004);
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException {
        throw exceptionGenerator.createException(6004);
    }

    public OutputStream setAsciiStream(long pos) throws SQLException {
        throw exceptionGenerator.createException(6004);
    }

    public Writer setCharacterStream(long pos) throws SQLException {
        throw exceptionGenerator.createException(6004);
    }

    public void truncate(long len) throws SQLException {
        source.truncate(len);
    }

    public void free() throws SQLException {
        source.free();
    }
}
