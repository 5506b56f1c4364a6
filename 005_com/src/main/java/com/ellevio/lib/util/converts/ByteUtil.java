/*
 * Reads a signed Java byte as its unsigned value from 0 to 255, so -1 becomes 255.
 */
package com.ellevio.lib.util.converts;

public class ByteUtil {

	public static int toUChar(byte c) {
		return (c < 0) ? (c + 256) : c;
	}

}
