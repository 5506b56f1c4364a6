// Stand-in for GpiTriggerConfig of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class GpiTriggerConfig {
    public boolean gpiEvent;
    public short portNumber;
    public int timeout;
}
