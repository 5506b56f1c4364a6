/*
 * Formats a date once, when constructed, as two-digit day, month and year separated by slashes,
 * and returns that text from toString.
 */
package com.garvivik.find_perso.gui.search;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateItem {
	public static final String DATE_PATTERN = "dd/MM/yy";
	String formatted;
	
	public DateItem(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN );
		formatted = sdf.format(date);
	}
	
	@Override
	public String toString() {
		return formatted;
	}
}
