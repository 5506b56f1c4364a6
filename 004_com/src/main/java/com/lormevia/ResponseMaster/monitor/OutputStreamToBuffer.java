package com.lormevia.ResponseMaster.monitor;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Simple class which stores any written data to a buffer.
 *
 */
public class OutputStreamToBuffer extends OutputStream
{
	public interface IFlushProcessor
	{
		public void processFlush();
	}

	private StringBuffer sb = new StringBuffer();
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private IFlushProcessor flushProcessor = null;

	public OutputStreamToBuffer()
	{
	}

	public OutputStreamToBuffer(IFlushProcessor flushProcessor)
	{
		this.flushProcessor = flushProcessor;
	}

	public void setFlushProcessor(IFlushProcessor flushProcessor)
	{
		this.flushProcessor = flushProcessor;
	}

	public void write(int b)
	{
		bytes.write(b);
	}

	public void flush()
	{
		if (flushProcessor != null)
		{
			flushProcessor.processFlush();
		}
	}

	/**
	 * Returns the buffer being used and then clears the buffer so
	 * that more data can be appended.
	 */
	public String GetBufferAndClear()
	{
		sb.append(bytes.toString());
		bytes.reset();
		String s = sb.toString();
		sb.setLength(0);
		return s;
	}
}
