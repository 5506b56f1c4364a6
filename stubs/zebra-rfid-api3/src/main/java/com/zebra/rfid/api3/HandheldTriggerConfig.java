// Stand-in for HandheldTriggerConfig of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class HandheldTriggerConfig {
    public HANDHELD_TRIGGER_EVENT_TYPE triggerEvent;
    public int timeout;
}
