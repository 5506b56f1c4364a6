/*
 * Presents a LOB as an InputStream by reading through LobAccess.readInto at a 1-based position
 * that advances by the bytes returned. The length is read once in the constructor, so reads stop
 * at that length even if the LOB changes later. SQLExceptions from the LOB are rethrown as
 * IOExceptions carrying the same message.
 */
package com.microsoft.jdbc.base;

import com.microsoft.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class BlobInputStream extends InputStream
{

    private static String revision =
        "$Revision:   1.4.1.0  $";

    private long position;
    private long length;
    private LobAccess lobAccess;
    ExceptionGenerator exceptionGenerator;

    public BlobInputStream(
        LobAccess lobAccess,
        ExceptionGenerator exceptionGenerator)
    throws SQLException
    {

        Debug.assertTrue(
            "Must supplay a BaseImplBlob derivative",
            lobAccess != null);
        Debug.assertTrue(
            "Must supply an exception generator",
            exceptionGenerator != null);

        // Positions are 1-based; the stream is exhausted once position exceeds length.
        position = 1;

        this.lobAccess = lobAccess;
        this.length = lobAccess.length();
        this.exceptionGenerator = 
            exceptionGenerator;
    }
    public int read() throws IOException
    {
        int ch = -1;

        byte[] buffer = new byte[1];

        if (position > length)
        {
            return -1;
        }

        try
        {
            if (
                lobAccess.readInto(
                    buffer,
                    0,
                    position,
                    1) == 0)
            {
                ch = -1;
            } else
            {



                position += 1;
                // Masks to 0..255 so a byte such as 0xFF is returned as 255 rather than -1, which
                // would signal end of stream.
                ch = (int)buffer[0] & 0xFF;
            }
            return ch;
        }
        catch (SQLException ex)
        {
            throw new IOException(ex.getMessage());
        }
    }

    public int read(byte[] dest) throws IOException
    {
        return read(dest, 0, dest.length);
    }

    public int read(byte[] dest, int start, int wanted)
    throws IOException
    {
        int actual;

        if (position > length)
        {
            return -1;
        }





        // Bytes left from the current position, e.g. length 10 at position 4 leaves 7.
        long remaining = length - (position - 1);
        // Caps wanted only when the remainder fits in an int; a larger remainder already exceeds
        // any int request.
        if (remaining < Integer.MAX_VALUE)






        {
            int atomicRemaining = 
                new Long(remaining).intValue();
            if (wanted > atomicRemaining)
            {
                wanted = atomicRemaining;
            }
        }

        try
        {
            actual = 
                lobAccess.readInto(
                    dest,
                    start,
                    position,
                    wanted);

            // A zero-byte read, including one where wanted is 0, is reported as end of stream.
            if (actual == 0)
            {
                return -1;
            }

            position += actual;
        }
        catch (SQLException ex)
        {
            throw new IOException(ex.getMessage());
        }

        return actual;
    }

}
