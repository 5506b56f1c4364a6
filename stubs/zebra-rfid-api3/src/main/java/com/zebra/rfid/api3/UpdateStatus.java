// Stand-in for UpdateStatus of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class UpdateStatus {
    public String currentActivity;
    public int progress;
}
