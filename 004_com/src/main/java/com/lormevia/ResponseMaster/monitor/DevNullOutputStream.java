package com.lormevia.ResponseMaster.monitor;

import java.io.OutputStream;

/**
 * Just ignores whatever is written to it.
 * 
 * 
 */
public class DevNullOutputStream extends OutputStream {
	public void write(int i) {
	}
}
