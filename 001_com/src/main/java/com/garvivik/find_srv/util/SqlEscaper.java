package com.garvivik.find_srv.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns values into SQL literals for the statements the DAOs build: strings quoted (quotes doubled,
 * null as NULL), flags as 1/0, times as a date-time text that the callers put in quotes.
 */
public class SqlEscaper {

	public static String escape(String value) {
		if (value == null)
			return "NULL";
		return "'" + value.replace("'", "''") + "'";
	}

	public static String escape(boolean value) {
		return value ? "1" : "0";
	}

	public static String escape(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public static String quote(String value) {
		return escape(value);
	}

	public static String quote(boolean value) {
		return escape(value);
	}
}
