// Stand-in for TagData of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class TagData {
    public String tagID;
    public short antennaID;
    public short channelIndex;
    public int crc;
    public int pc;
    public short peakRSSI;
    public short phase;
    public short tagSeenCount;
    public ACCESS_OPERATION_CODE opCode;
    public ACCESS_OPERATION_STATUS accessStatus;
    public MEMORY_BANK memoryBank;
    public String memoryBankData;
    public int memoryOffset;
    public int wordsWritten;
    public String responseMessage;
    public String statusText;
    public final SeenTime SeenTime = new SeenTime();

    public String getMemoryBankData() {
        return memoryBankData;
    }

    public ACCESS_OPERATION_STATUS getOpStatus() {
        return accessStatus;
    }

    /** When a tag was first and last seen. */
    public static class SeenTime {
        private final TimeStamps upTime = new TimeStamps();
        private final UTCTimeStamps utcTime = new UTCTimeStamps();

        public TimeStamps getUpTime() {
            return upTime;
        }

        public UTCTimeStamps getUTCTime() {
            return utcTime;
        }
    }

    /** Microseconds since the reader started. */
    public static class TimeStamps {
        public long firstSeenTimeStamp;
        public long lastSeenTimeStamp;
    }

    /** Dates and times in UTC. */
    public static class UTCTimeStamps {
        public final SYSTEMTIME firstSeenTimeStamp = new SYSTEMTIME();
        public final SYSTEMTIME lastSeenTimeStamp = new SYSTEMTIME();
    }
}
