// Stand-in for TagReportEntry of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class TagReportEntry {
    public MEMORY_BANK memoryBank;
    public int bitOffset;
    public byte[] tagPattern;
    public short tagPatternBitCount;
    public FILTER_ACTION filterAction;
    public TRUNCATE_ACTION truncateAction;
    public final FilterActionParams filterActionParams = new FilterActionParams();

    public static class FilterActionParams {
        public final StateAwareParams stateAwareParams = new StateAwareParams();
        public STATE_UNAWARE_ACTION stateUnawareAction;
    }

    public static class StateAwareParams {
        public STATE_AWARE_ACTION action;
        public TARGET target;
    }
}
