// Stand-in for AntennaSettingsHelper of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class AntennaSettingsHelper {
    public int code;
    public String message;
    public RFIDResults result;
    public String resultText;
    public SYSTEMTIME timestamp;
}
