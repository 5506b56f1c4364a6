// Stand-in for SYSTEMTIME of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class SYSTEMTIME {
    public short Year;
    public short Month;
    public short DayOfWeek;
    public short Day;
    public short Hour;
    public short Minute;
    public short Second;
    public short Milliseconds;

    public SYSTEMTIME() {
    }

    public SYSTEMTIME(short year, short month, short dayOfWeek, short day, short hour, short minute, short second,
            short milliseconds) {
        Year = year;
        Month = month;
        DayOfWeek = dayOfWeek;
        Day = day;
        Hour = hour;
        Minute = minute;
        Second = second;
        Milliseconds = milliseconds;
    }

    /** The time as an ISO 8601 date and time (UTC). */
    public String ConvertTimetoDate() {
        return String.format("%04d-%02d-%02dT%02d:%02d:%02d.%03dZ", Year, Month, Day, Hour, Minute, Second, Milliseconds);
    }
}
