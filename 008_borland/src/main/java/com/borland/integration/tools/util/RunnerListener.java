package com.borland.integration.tools.util;

/**
 * A listener interface for Runner which recieves events during output
 * from stderr and stdout and when the process is done and has exited.
 * 
 * This is a simple abstraction for communicating with a command line to get
 * output as it happens.
 * 
 * @see {@link com.borland.integration.tools.util.Runner}
 */
public interface RunnerListener
{
	/**
	 * Callback notification of stdout data.
	 * 
	 * buf is a reused buffer and listener implementation should
	 * 	   treat it as such
	 * 
	 * len is the current amount of bytes to read from buf
	 * 
	 * It is not guaranteed that at a given callback the data in the
	 * 	   buffer will be contiguous with any other or new data.
	 * 
	 * No specific ordering is guaranteed between this and any
	 * 	   interlaced stderrData events.
	 * 
	 * This event will always be called prior to {@link #processEnded()}
	 * 
	 * @see {@link Runner#BUFFER_SIZE}
	 */
	public void stdoutData( byte[] buf, int len );

	/**
	 * Callback notification of stderr data
	 * 
	 * buf is a reused buffer, analogous to stdoutData(byte[], int)
	 * 
	 * It is not guaranteed that at a given callback the data in the
	 * 	   buffer will be contiguous with any other or new data.
	 * 
	 * No specific ordering is guaranteed between this and any
	 * 	   interlaced stdoutData events.
	 * 	 
	 * This event will always be called prior to {@link #processEnded()}
	 * 
	 * @see stdoutData(byte[], int)
	 */
	public void stderrData( byte[] buf, int len );

	/**
	 * This event occurs AFTER all stderr and stdout data has been
	 * delivered.
	 */
	public void processEnded();
}
