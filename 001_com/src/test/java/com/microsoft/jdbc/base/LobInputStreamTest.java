package com.microsoft.jdbc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import org.junit.Test;

public class LobInputStreamTest {
    private final ExceptionGenerator ex;

    public LobInputStreamTest() throws SQLException {
        ex = new ExceptionGenerator("com.microsoft.jdbc.base.Messages");
    }

    private static String pieces(InputStream in, int size) throws IOException {
        StringBuilder sb = new StringBuilder();
        byte[] b = new byte[size];
        for (int n; (n = in.read(b)) > 0; ) {
            sb.append('[').append(new String(b, 0, n, "ISO-8859-1")).append(']');
        }
        return sb.toString();
    }

    @Test
    public void blobIsReadInPiecesThroughChunks() throws Exception {
        LobAccess lob = new ChunkedLobAccess(3, new BaseImplBlob("Hello, LOB world".getBytes("ISO-8859-1"), ex), ex);
        assertEquals("[Hello][, LOB][ worl][d]", pieces(new BlobInputStream(lob, ex), 5));
    }

    @Test
    public void clobIsReadInPiecesInBothStorages() throws Exception {
        ClobInputStream single = new ClobInputStream(new BaseImplClob("abcdef", 1, ex), ex);
        assertEquals('a', single.read());
        assertEquals("[bcde][f]", pieces(single, 4));

        InputStream wide = new ClobInputStream(new BaseImplClob("h\u00e9llo", 2, ex), ex);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4];
        for (int n; (n = wide.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        assertEquals("h\u00e9llo", out.toString("UTF-16LE"));
    }

    @Test
    public void wideClobRefusesToSplitACharacter() throws Exception {
        InputStream wide = new ClobInputStream(new BaseImplClob("ab", 2, ex), ex);
        wide.read();
        try {
            wide.read(new byte[2], 0, 2);
            fail();
        } catch (IOException e) {
            assertEquals("6072", e.getMessage());
        }
    }

    @Test(timeout = 10000)
    public void readingToTheEndStops() throws Exception {
        byte[] b = new byte[10];
        LobAccess lob = new ChunkedLobAccess(3, new BaseImplBlob("Hello".getBytes("ISO-8859-1"), ex), ex);
        assertEquals(5, lob.readInto(b, 0, 1, 10));
        assertEquals("Hello", new String(b, 0, 5, "ISO-8859-1"));

        InputStream wide = new ClobInputStream(new BaseImplClob("h\u00e9", 2, ex), ex);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] one = new byte[1];
        for (int n; (n = wide.read(one)) != -1; ) {
            out.write(one, 0, n);
        }
        assertEquals("h\u00e9", out.toString("UTF-16LE"));
    }
}
