package com.lormevia.ResponseMaster.monitor;

import java.io.PrintStream;

/**
 * A PrintStream which just ignores all writes.
 * 
 * 
 */
public class DevNullPrintStream extends PrintStream {
	public DevNullPrintStream() {
		super(new DevNullOutputStream());
	}
}
