/*
 * Reads two-byte big-endian chars from a RandomAccessFile region beginning at start, seeking there
 * on the first read and then reading sequentially.
 */
package com.microsoft.jdbc.base;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;

class RandomAccessCharReader
extends Reader
implements RemainingCounter
{

    private static String revision =
        "$Revision:   1.1.1.0  $";

    RandomAccessFile file;
    long end;
    /**
     * Bytes consumed so far, advancing by 2 per char; reads stop when it equals end.
     */
    long position;
    long start;

    protected RandomAccessCharReader(
        RandomAccessFile file,
        long start, 
        long end)
    {

        this.file = file;
        this.start = start;
        this.end = end;
        this.position = 0;
    }

    public int remaining() throws IOException
    {
        // Counts bytes, not chars, since position moves by two per char.
        return (int)(end - position);
    }

    /**
     * Mark, reset and close do nothing, and the file stays open.
     */
    public void close() throws IOException{}

    public synchronized void mark(int readAheadLimit){}

    public boolean markSupported(){ return false; }

    public int read() throws IOException
    {
        int ch;

        if (position == 0)
        {
            file.seek(start);
        }
        if (position == end)
        {
            ch = -1;
        } else
        {
            ch = file.readChar();
            position += 2;
        }

        return ch;
    }

    public int read(char[] cbuf, int off, int len)
        throws IOException
    {
        int ch = 0;
        int retval = 0;

        // Stops at the first -1 or after len chars; if nothing was read, including when len is 0,
        // returns -1.
        for (int i = 0; i < len && ch > -1; i++)
        {
            ch = read();
            if (ch != -1)
            {
                cbuf[off+i] = (char)ch;
                retval++;
            }
        }
        return (retval == 0 ? -1 : retval);
    }

    public synchronized void reset() throws IOException{}

}
