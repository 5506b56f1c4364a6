// Stand-in for RegionInfo of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class RegionInfo {
    public String regionName;
    public String standardName;
    public boolean hoppingOn;
    public String[] channels;
}
