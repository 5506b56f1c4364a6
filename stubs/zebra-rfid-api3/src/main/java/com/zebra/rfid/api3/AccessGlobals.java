// Stand-in for AccessGlobals of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class AccessGlobals {
    public static int accessMask;
    public static int accessStatus;
    public static RFIDResults b;
    public static int currentOpCode;
    public static RFIDResults lastResult;
    public static int opCodeValue;
}
