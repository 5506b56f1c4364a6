package com.prinolor.lifestreams.mail.tnef;

import java.util.Calendar;
import java.util.Date;

/**
 * Class to hold a TNEF date (little-endian 16-bit values for year, month, day, hour, mins, secs)
 * 
 */
public class TnefDate 
{
	private Date date;
	
	public TnefDate(byte[] rawDate)
	{
		if (rawDate == null || rawDate.length != 14)
		{
			// Fall back to the current time
			date = Calendar.getInstance().getTime();
		}
		else
		{
			parseDate(rawDate);
		}
	}
	
	/** 
	 * Return the parsed date/time.
	 */
	public Date getDate()
	{
		return date;
	}
	
	private void parseDate(byte[] rawDate)
	{
		int year = 	(rawDate[1] << 8) + (rawDate[0] & 0xff);
		int month = (rawDate[3] << 8) + rawDate[2];
		int day = 	(rawDate[5] << 8) + rawDate[4];
		int hour = 	(rawDate[7] << 8) + rawDate[6];
		int min = 	(rawDate[9] << 8) + rawDate[8];
		int sec =	(rawDate[11] << 8) + rawDate[10];
		
		Calendar cal = Calendar.getInstance();
		cal.set(year, month-1, day, hour, min, sec);
		
		date = cal.getTime();
	} 
	
	public String toString()
	{
		return "tnef_date["+ date.toString() + "]";
	}
}
