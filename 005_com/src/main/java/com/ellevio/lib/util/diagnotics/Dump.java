/*
 * Formats arrays as text for logging: byte arrays as space-separated two-digit uppercase hex, int
 * arrays as comma-separated decimals in braces, and Object arrays as braces holding their Integer,
 * String and Byte elements. Each array type has whole-array, length and start-plus-length
 * overloads, and the shorter ones delegate to the start-plus-length form; a null array gives
 * "[NULL]".
 */
package com.ellevio.lib.util.diagnotics;

import java.util.Locale;

public class Dump {
	
	public static String dump(byte[] barray) {
		if( barray == null ) return "[NULL]";
		// An empty array returns "" before reaching the range checks.
		if( barray.length <= 0 ) return "";
		return dump( barray, 0, barray.length);
	}
	
	public static String dump(byte[] barray, int length) {
		if( barray == null ) return "[NULL]";
		if( barray.length <= 0 ) return "";
		return dump( barray, 0, length);	
	}
	
	public static String dump(byte[] barray, int start, int length) {
		
		if( barray == null ) return "[NULL]";
		if( barray.length <= 0 ) return "";
		
		StringBuilder buffer = new StringBuilder();
		// A start outside the array gives "", and a length that runs past the end is clipped, so
		// dump({1,2,3}, 1, 10) covers indices 1 and 2; a zero or negative length yields "".
		if( start < 0 || start >= barray.length ) return "";
		if( start + length > barray.length ) {
			length = barray.length - start;
		}
		for( int index = start; index < start + length; index++ ) {
			if( buffer.length() > 0 ) buffer.append(" ");
			// %02X prints a Byte as its unsigned value, so -1 becomes FF, and {0x0A, (byte)0xFF}
			// gives "0A FF".
			buffer.append(String.format(Locale.US, "%02X", barray[index]));
		}	
		return buffer.toString();
	}

	public static String dump(int[] iarray) {
		if( iarray == null ) return "[NULL]";
		if( iarray.length <= 0 ) return "";
		return dump(iarray, 0, iarray.length);
	}
	
	public static String dump(int[] iarray, int length) {
		if( iarray == null ) return "[NULL]";
		if( iarray.length <= 0 ) return "";
		return dump(iarray, 0, length);
	}
	
	public static String dump(int[] iarray, int start, int length) {
		
		if( iarray == null ) return "[NULL]";
		if( iarray.length <= 0 ) return "";
		
		StringBuilder buffer = new StringBuilder();
		if( start < 0 || start >= iarray.length ) return "";
		if( start + length > iarray.length ) {
			length = iarray.length - start;
		}
		for( int index = start; index < start + length; index++ ) {
			if( buffer.length() > 0 ) buffer.append(", ");
			buffer.append(String.format(Locale.US,  "%d", iarray[index]));
		}	
		// {1, 2, 3} gives "{1, 2, 3}", while a zero or negative length gives "{}".
		return String.format(Locale.US, "{%s}", buffer.toString());
	}	
	
	public static String dump(Object[] oarray) {
		if( oarray == null ) return "[NULL]";
		return dump(oarray, 0, oarray.length);
	}
	
	public static String dump(Object[] oarray, int length) {
		if( oarray == null ) return "[NULL]";
		return dump(oarray, 0, length);
	}
	
	public static String dump(Object[] oarray, int start, int length) {		
		
		if( oarray == null ) return "[NULL]";
		
		StringBuilder buffer = new StringBuilder();
		// There is no separate empty-array check here; an empty array fails this start test and
		// gives "".
		if( start < 0 || start >= oarray.length ) return "";
		if( start + length > oarray.length ) {
			length = oarray.length - start;
		}
		for( int index = start; index < start + length; index++ ) {
			if( buffer.length() > 0 ) buffer.append(", ");			
			// Only Integer, String and Byte elements produce text; other types, including null,
			// add no text of their own.
			if( oarray[index] instanceof Integer) {
				buffer.append(String.format(Locale.US, "%d", ((Integer) oarray[index]).intValue()));
			}
			else if( oarray[index] instanceof String ) {
				buffer.append( String.format(Locale.US, "%s", (String)oarray[index]) );
			}
			else if( oarray[index] instanceof Byte ) {
				buffer.append( String.format(Locale.US, "%02X", (Byte)oarray[index]) );
			}
		}	
		return String.format(Locale.US, "{%s}", buffer.toString());
	}
}
