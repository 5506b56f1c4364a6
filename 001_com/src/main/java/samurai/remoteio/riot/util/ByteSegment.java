package samurai.remoteio.riot.util;

/**
 * Specifies a segment of a byte array.
 *
 */
public class ByteSegment implements Cloneable
{
    //--------------------
    //   attributes
    //--------------------
    protected byte[] data = null;
    protected int offset = 0;
    protected int length = 0;
    protected int end = 0;

    /**
     * Constructs an empty ByteSegment.
     *
     */
    public ByteSegment()
    {
    }

    /**
     * Constructs a ByteSegment wrapped around the specified array.
     *
     */
    public ByteSegment(byte[] data)
    {
        setData(data);
    }

    /**
     * Constructs a ByteSegment with the specified buffer and offset.
     * All bytes from offset to end will be designated as the ByteSegment's bytes.
     *
     */
    public ByteSegment(byte[] data, int offset)
    {
        setData(data, offset);
    }

    /**
     * Constructs a ByteSegment wrapped around the specified buffer with the specified
     * offset and length.
     *
     */
    public ByteSegment(byte[] data, int offset, int length)
    {
        setData(data, offset, length);
    }

    /**
     * Has this ByteSegment reference the entire specified data array.
     *
     */
    public void setData(byte[] data)
    {
        if (data == null)
        {
            setData((byte[])null, 0, 0);
        }
        else
        {
            setData(data, 0, data.length);
        }
    }

    /**
     * Has this ByteSegment reference all bytes from offset to end of data array.
     *
     */
    public void setData(byte[] data, int offset)
    {
        if (data == null)
        {
            throw new IllegalArgumentException("data may not be null if offset is specified");
        }
        if (offset >= data.length)
        {
            throw new IllegalArgumentException("offset exceeds size of data");
        }
        setData(data, offset, data.length - offset);
    }

    /**
     * Has this ByteSegment reference the specified range of bytes in data.
     *
     */
    public void setData(byte[] data, int offset, int length)
    {
        if (data == null)
        {
            this.data = null;
            this.offset = 0;
            this.length = 0;
            end = 0;
        }
        else
        {
            this.data = data;
            this.offset = offset;
            this.length = length;
            end = this.offset + this.length;
            if (end > this.data.length)
            {
                throw new IllegalArgumentException("Size (" + length + ") is greater than available (" +
                                                   (this.data.length - this.offset) + ")");
            }
        }
        onChanged();
    }

    /**
     * Have ByteSegment reference the data, offset, and length from src.
     *
     */
    public void setData(ByteSegment src)
    {
        setData(src.getData(), src.getOffset(), src.getLength());
    }

    /**
     * Have ByteSegment reference the data from src, but starting at the specified
     * offset.
     *
     */
    public void setData(ByteSegment src, int offset)
    {
        setData(src.getData(), src.getOffset() + offset, src.getLength() - offset);
    }

    /**
     * Makes this ByteSegment refer to the specified range of src.
     * This will throw an exception if range is too large for the src.
     *
     */
    public void setData(ByteSegment src, int offset, int length)
    {
        setData(src.getData(), src.getOffset() + offset, length);
    }

    /**
     * Returns the byte array referenced by this ByteSegment.
     *
     */
    public byte[] getData()
    {
        return data;
    }

    /**
     * Returns the offset of this ByteSegment into the array referenced by getData().
     *
     */
    public int getOffset()
    {
        return offset;
    }

    /**
     * Returns the length of this ByteSegment.
     *
     */
    public int getLength()
    {
        return length;
    }

    /**
     * Copies the bytes from startIndex up to endIndex of the array referenced by
     * getData() into a specified array, starting at the specified destination
     * offset into the array.
     *
     */
    public void copyTo(int startIndex, int endIndex, byte[] dest, int destOffset)
    {
        int size = endIndex - startIndex;
        if (size > getLength())
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (size > 0)
        {
            System.arraycopy(data, startIndex, dest, destOffset, size);
        }
    }

    /**
     * Appends the specified bytes to the end of this ByteSegment, growing the
     * referenced array when there is no room left in it.
     *
     */
    public void append(byte[] bytes)
    {
        if (data == null)
        {
            data = new byte[bytes.length];
            System.arraycopy(bytes, 0, data, 0, bytes.length);
            offset = 0;
            length = bytes.length;
            end = offset + length;
        }
        else if (end + bytes.length <= data.length)
        {
            System.arraycopy(bytes, 0, data, end, bytes.length);
            length += bytes.length;
            end += bytes.length;
        }
        else
        {
            byte[] newData = new byte[getLength() + bytes.length];
            System.arraycopy(data, offset, newData, 0, length);
            System.arraycopy(bytes, 0, newData, length, bytes.length);
            data = newData;
            offset = 0;
            length = data.length;
            end = data.length;
        }
        onChanged();
    }

    /**
     * Sets the available size of this ByteSegment to 0.
     *
     */
    public void reset()
    {
        offset = 0;
        length = 0;
        end = 0;
        onChanged();
    }
    //--------------------
    //       events
    //--------------------
    /**
     * Called when the parameters of the ByteSegment changed.
     *
     */
    protected void onChanged()
    {
        // Default makes no changes. 
    } // onChanged()
}
