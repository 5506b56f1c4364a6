/*
 * Wraps a byte array that can be enlarged without losing its contents, plus a position index that
 * only callers set and read.
 */
package samurai.remoteio.riot.dataxfer.oitstub;

public class GrowBuffer
{
	private byte[] data = null;
	private int position = 0;

	
	public GrowBuffer(int length)
	{
		data = new byte[length];
	}
	
	public void ensureCapacity(int length)
	{
		// Never shrinks. Growing swaps in a new array, so an array that getData returned earlier
		// no longer sees later writes.
		if (length > data.length)
		{
			byte[] newData = new byte[length];
			System.arraycopy(data, 0, newData, 0, data.length);
			data = newData;
		}
	}
	
	public byte[] getData()
	{
		return data;
	}
	
	public void setPosition(int pos)
	{
		position = pos;
	}

	public int getPosition()
	{
		return position;
	} // getPosition()
	
}
