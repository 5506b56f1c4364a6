// Stand-in for RFModeTable of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class RFModeTable {
    public final java.util.ArrayList<RFModeTableEntry> entries = new java.util.ArrayList<>();
}
