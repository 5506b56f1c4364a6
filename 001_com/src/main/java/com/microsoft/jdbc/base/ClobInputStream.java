/*
 * Presents a CLOB source as a byte InputStream whose layout depends on the source's storage type:
 * type 1 gives one stream byte per unit and type 2 gives two, so the stream length is the source
 * length or twice it. A 0-based byte position maps onto the source's 1-based addresses, and
 * single-byte reads of type 2 pick one half of a two-byte character. Any other storage type raises
 * error 6071, and SQLExceptions are rethrown as IOExceptions with the same message.
 */
package com.microsoft.jdbc.base;

import com.microsoft.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class ClobInputStream extends InputStream
{

    private static String revision =
        "$Revision:   1.2.1.0  $";

    private long position;
    private long length;
    private ClobSource source;
    ExceptionGenerator exceptionGenerator;

    public ClobInputStream(
        ClobSource source,
        ExceptionGenerator exceptionGenerator)
    throws SQLException
    {

        Debug.assertTrue(
            "Must supplay a BaseImplClob derivative",
            source != null);
        Debug.assertTrue(
            "Must supply an exception generator",
            exceptionGenerator != null);

        // Unlike BlobInputStream, position here is a 0-based byte offset into the stream.
        position = 0;

        this.source = source;
        this.exceptionGenerator = 
            exceptionGenerator;
        switch (source.getStorageType())
        {
        case 1:
            length = source.length();
            break;
        case 2:
            length = source.length() * 2;
            break;
        default:




            // Unknown storage types are rejected at construction, before any read.
            throw exceptionGenerator.createException(
                6071);
        }
    }
    public int read() throws IOException
    {
        int ch = -1;

        byte[] bytes = new byte[2];

        if (position >= length)
        {
            return -1;
        }

        try
        {
            switch (source.getStorageType())
            {
            case 1:
                // Byte position p reads source address p+1, e.g. position 0 reads address 1.
                if (source.readInto(
                    bytes, 
                    0, 
                    position + 1, 
                    1) == 0)
                {
                    ch = -1;
                } else
                {



                    ch = 
                        (int)bytes[0] & 0xFF;
                }
                break;
            case 2:






                // Maps a byte offset to its character and half: position 5 gives character 3 and
                // byteOffset 1, the second of its two bytes.
                long bytePosition = (position / 2) + 1;
                int byteOffset =
                    new Long(position % 2).intValue();

                if (
                    source.readInto(
                        bytes,
                        0,
                        bytePosition,
                        1) == 0)
                {
                    ch = -1;
                } else
                {
                    ch = 
                        (int)bytes[byteOffset] & 0xFF;
                }
                break;
            default:



                throw
                    new IOException(
                        exceptionGenerator.
                            createException(
                                6071).
                            getMessage());
            }
            // Position advances only when a byte was returned.
            if (ch != -1)
            {
                position++;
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

        if (position >= length)
        {
            return -1;
        }





        // Bytes left in the stream, e.g. length 10 at position 4 leaves 6; the cap below applies
        // only when this fits in an int.
        long remaining = length - position;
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
            long atomicAddress;
            int atomicWanted;
            switch (source.getStorageType())
            {
            case 1:
                atomicAddress =
                    position+1;
                atomicWanted =
                    wanted;
                break;
            case 2:







                // A one-byte request goes through read() so an odd position can still be served
                // half a character at a time.
                if (wanted == 1)
                {
                    int ch = read();
                    if (ch == -1)
                    {
                        return -1;
                    }
                    dest[start] = (byte)ch;
                    return 1;
                }
                // Otherwise the read must start on a character boundary; an odd position raises
                // error 6072 as an IOException.
                if (position % 2 != 0)
                {
                    throw
                        new IOException(
                            exceptionGenerator.
                                createException(
                                    6072).
                                getMessage());
                }

                atomicAddress =
                    (position/2) + 1;
                // Requests whole characters, rounding down: wanted 5 at position 4 asks for 2
                // characters starting at character 3.
                atomicWanted =
                    wanted/2;
                break;
            default:



                throw
                    new IOException(
                        exceptionGenerator.
                            createException(
                                6071).
                            getMessage());
            }

            actual = 
                source.readInto(
                    dest,
                    start,
                    atomicAddress,
                    atomicWanted);

            // Zero returned for a non-empty request means end of stream; a zero-length request
            // returns 0 instead.
            if (actual == 0 && atomicWanted > 0)
            {
                return -1;
            }

            position += actual;

            return actual;
        }
        catch (SQLException ex)
        {
            throw new IOException(ex.getMessage());
        }
    }

}
