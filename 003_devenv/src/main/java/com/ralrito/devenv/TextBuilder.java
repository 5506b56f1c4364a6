/*
 * Builds one long text by appending decoded pieces and plain literals to a buffer in fixed order,
 * making a fresh buffer on each call.
 */
package com.ralrito.devenv;

public final class TextBuilder {

	public final static StringBuffer buildText() {
		// 20000 characters is only a starting capacity, and longer text still grows the buffer.
		StringBuffer sb=new StringBuffer(20000);
		
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append("");
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append("");
		sb.append("");
		sb.append("");
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append("");
		sb.append("");
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append("");
		sb.append("");
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append("");
		return sb;
	}

	private static String decode(String data) {
		char[] buf=data.toCharArray();
		for (int i=0,j=buf.length;i<j;i++) {
			// XORs each character with one of five key characters picked by index modulo 5, so
			// applying it twice restores the input.
			buf[i]^=(i%5==0? '#': i%5==1? '^': i%5==2? '<': i%5==3? '"': 0xf);
		}
		return new String(buf);
  }
}
