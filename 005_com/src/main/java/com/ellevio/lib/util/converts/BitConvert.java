/*
 * Converts between byte arrays and text or numbers. Numbers are read from and written as ASCII
 * digit text, not as binary values. Two helpers handle a length-prefixed hex form, where one count
 * byte precedes the data bytes. Most failures are logged and give 0, false, an empty string or
 * null rather than throwing, so a bad input looks like a zero or empty value.
 */
package com.ellevio.lib.util.converts;

import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

@SuppressWarnings("unused")
public class BitConvert {

	private static final String TAG = BitConvert.class.getSimpleName();
	
	/**
	 * A zero-length array counts as empty, just like null.
	 */
	public static boolean isNullOrEmpty(byte[] data) {
		return data == null || data.length <= 0;

	}

	/**
	 * Reads a count byte at start and prints that many following bytes as uppercase hex pairs,
	 * e.g. {0x82, 0x1A, 0x2B} with start 0 and total 3 gives "1A2B".
	 */
	public static String toEAString(byte[] data, int start, int total) {
		
		if( isNullOrEmpty(data) ) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		
		// Only the low 7 bits hold the count; the high bit that toEABytes sets is masked off.
		int length = ((int)data[start] & 0x7F);
		
		// total includes the count byte itself, so at most total - 1 data bytes are read.
		if( length > total-1 )
			length = total-1;
		
		for( int i = 0; i < length; i++ ) {
			builder.append(String.format(Locale.US, "%02X", data[start+i+1]));
		}
		
		return builder.toString();
		
	}
	
	/**
	 * Builds the form toEAString reads: "1A2B" becomes {0x82, 0x1A, 0x2B}. An odd trailing
	 * character is dropped by the halving, and a pair that is not hex throws NumberFormatException
	 * to the caller.
	 */
	public static byte[] toEABytes(String data) {
		
		if( StringUtil.isNullOrEmpty(data) ) {
			return null;
		}
		
		int size = data.length() / 2;
		
		byte[] result = new byte[size + 1];
		
		result[0] = (byte)(0x80 | size);
		
		for( int i = 0; i < size; i++ ) {
			result[i+1] = (byte)Integer.parseInt(data.substring(i * 2, (i * 2) + 2), 16);
		}
		
		return result;
		
	}
	
	public static byte[] appendEABytes(byte[] data) {

		if( isNullOrEmpty(data) ) {
			return null;
		}
		
		try {

			byte[] result = new byte[data.length + 1];

			// Unlike toEABytes, no high bit is set, and only the low 8 bits of the length are
			// kept, so 300 bytes give a 0x2C header.
			result[0] = (byte)(data.length & 0xFF);
			
			System.arraycopy(data, 0, result, 1, data.length);

			return result;

		}
		catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. appendEABytes([%s]) - Failed to add binary length", Dump.dump(data));
		}

		return null;

	}
	
	public static String toString(byte[] data) {
		
		if( isNullOrEmpty(data) ) {
			return "";
		}
		
		try {
			// Decodes with the ASCII charset; null or empty input gives an empty string.
			return new String(data, "ASCII");
		}
		catch( Exception e) {
			ATLog.e(TAG, e, "ERROR. toString([%s]) - Failed to get string", Dump.dump(data));
		}
		
		return "";
		
	}

	public static String toString(byte[] data, int offset, int size) {
		
		if( isNullOrEmpty(data) ) {
			return "";
		}
		
		try {
			// An offset or size outside data makes the constructor throw, which is caught below,
			// so the result is an empty string.
			return new String(data, offset, size, "ASCII");
		}
		catch( Exception e) {
			ATLog.e(TAG, e, "ERROR. toString([%s], %d, %d) - Failed to get string", Dump.dump(data), offset, size);
		}
		
		return "";
		
	}
	
	/**
	 * Parses decimal text and keeps the low 16 bits, e.g. "70000" gives 4464; text that does not
	 * parse gives 0, the same as "0".
	 */
	public static short toShort(byte[] data) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		int result = 0;

		try {
			result = Integer.parseInt(toString(data));	
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toShort([%s]) - Failed to get integer", Dump.dump(data));
			return 0;
		}
		
		return (short)(result & 0xFFFF);
		
	}
	
	public static short toShort(byte[] data, int offset, int size) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		int result = 0; 
		
		try {
			result = Integer.parseInt(toString(data, offset, size));
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toShort([%s], %d, %d) - Failed to get integer", Dump.dump(data), offset, size);
			return 0;
		}
		
		return (short)(result & 0xFFFF);
		
	}
	
	/**
	 * Same as the decimal form with another base, e.g. "FF" with radix 16 gives 255.
	 */
	public static short toShort(byte[] data, int radix) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		int result = 0;

		try {
			result = Integer.parseInt(toString(data), radix);	
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toShort([%s], %d) - Failed to get integer", Dump.dump(data), radix);
			return 0;
		}
		
		return (short)(result & 0xFFFF);
		
	}
	
	public static short toShort(byte[] data, int offset, int size, int radix) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		int result = 0; 
		
		try {
			result = Integer.parseInt(toString(data, offset, size), radix);
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toShort([%s], %d, %d, %d) - Failed to get integer", Dump.dump(data), offset, size, radix);
			return 0;
		}
		
		return (short)(result & 0xFFFF);
		
	}
	
	/**
	 * Parses as a long, and the int cast keeps the low 32 bits, so "4294967297" gives 1.
	 */
	public static int toInteger(byte[] data) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		long result = 0;

		try {
			result = Long.parseLong(toString(data));	
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toInteger([%s]) - Failed to get integer", Dump.dump(data));
			return 0;
		}
		
		return (int)(result & 0xFFFFFFFF);
		
	}
	
	public static int toInteger(byte[] data, int offset, int size) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		long result = 0; 
		
		try {
			result = Long.parseLong(toString(data, offset, size));
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toInteger([%s], %d, %d) - Failed to get integer", Dump.dump(data), offset, size);
			return 0;
		}
		
		return (int)(result & 0xFFFFFFFF);
		
	}
	
	public static int toInteger(byte[] data, int radix) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		long result = 0;

		try {
			result = Long.parseLong(toString(data), radix);	
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toInteger([%s], %d) - Failed to get integer", Dump.dump(data), radix);
			return 0;
		}
		
		return (int)(result & 0xFFFFFFFF);
		
	}
	
	public static int toInteger(byte[] data, int offset, int size, int radix) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		long result = 0; 
		
		try {
			result = Long.parseLong(toString(data, offset, size), radix);
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toInteger([%s], %d, %d, %d) - Failed to get integer", Dump.dump(data), offset, size, radix);
			return 0;
		}
		
		return (int)(result & 0xFFFFFFFF);
		
	}
	
	/**
	 * Text outside the long range fails to parse and gives 0.
	 */
	public static long toLong(byte[] data) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		long result = 0;

		try {
			result = Long.parseLong(toString(data));	
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toLong([%s]) - Failed to get long", Dump.dump(data));
			return 0;
		}
		
		return result;
		
	}
	
	public static long toLong(byte[] data, int radix) {
		
		if( isNullOrEmpty(data) ) {
			return 0;
		}
		
		long result = 0;

		try {
			result = Long.parseLong(toString(data), radix);	
		}
		catch( Exception e ) {
			ATLog.e(TAG, e, "ERROR. toLong([%s], %d) - Failed to get long", Dump.dump(data), radix);
			return 0;
		}
		
		return result;
		
	}
	
	public static boolean toBoolean(byte[] data) {
		
		if( isNullOrEmpty(data) ) {
			return false;
		}
		
		// Only a positive decimal value counts as true; "0", negative numbers and text that does
		// not parse give false.
		return toInteger(data) > 0 ? true : false;
		
	}
	
	public static byte[] toBytes(String data) {
		
		if( StringUtil.isNullOrEmpty(data) ) {
			return null;
		}
		
		try {
			// Encodes with the ASCII charset; null or empty input gives null.
			return data.getBytes("ASCII");
		}
		catch( UnsupportedEncodingException e ) {
			ATLog.e(TAG, e, "ERROR. toBytes([%s]) - Failed to convert from string", data);
		}
		
		return null;
		
	}
	
	public static byte[] toBytes(final int value) {
		// Writes the decimal digits, so -42 becomes the bytes for "-42", which toInteger reads
		// back.
		return toBytes(String.format(Locale.US, "%d", value));
	}

	public static byte[] toBytes(final long value) {
		return toBytes(String.format(Locale.US, "%d", value));
	}

	public static byte[] toBytes(final boolean value) {
		// Writes "1" or "0", which toBoolean reads back as true and false.
		return toBytes(value ? "1" : "0");
	}

}
