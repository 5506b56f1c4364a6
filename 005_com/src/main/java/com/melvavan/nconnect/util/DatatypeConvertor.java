package com.melvavan.nconnect.util;

/**
 * Conversions between bytes, hex strings and words used by the reader protocols.
 */
public class DatatypeConvertor {

	public static byte BYTE(int value) {
		return (byte) value;
	}

	/** Two hex digits of the low byte, e.g. 112 gives "70". */
	public static String byteToHexString(int value) {
		return String.format("%02X", value & 0xFF);
	}

	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(byteToHexString(b));
		}
		return sb.toString();
	}

	/** One 16-bit word for each four hex digits, e.g. "3000ABCD" gives {0x3000, 0xABCD}. */
	public static short[] hexStringToShorts(String hex) {
		short[] words = new short[hex.length() / 4];
		for (int i = 0; i < words.length; i++) {
			words[i] = (short) Integer.parseInt(hex.substring(i * 4, i * 4 + 4), 16);
		}
		return words;
	}

	/** Pads the text on the right with '0' to the given length; longer text is returned as it is. */
	public static String padRight(String text, int length) {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < length) {
			sb.append('0');
		}
		return sb.toString();
	}
}
