package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;

import java.io.PrintStream;

public class PrintStreamLoggingBridge extends	PrintStream implements OutputStreamToBuffer.IFlushProcessor
{ 
	private OutputStreamToBuffer buffer = (OutputStreamToBuffer)this.out;

	
	public PrintStreamLoggingBridge()
	{
		super(new OutputStreamToBuffer(), true);

		// have the buffer notify us whenever it is flushed
		buffer.setFlushProcessor(this);
	}


	public void close()
	{
		flush();
	}


	// Define a valid IFlushProcessor callback
	public void processFlush()
	{
		String s = buffer.GetBufferAndClear();
		if (s != null && s.trim().length() > 0)
		{
			// Send the results to the log file
			CMonitorManager.LogTrace(s.trim());
		}
	}

}
