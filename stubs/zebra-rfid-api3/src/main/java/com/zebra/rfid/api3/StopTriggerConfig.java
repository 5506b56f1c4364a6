// Stand-in for StopTriggerConfig of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class StopTriggerConfig {
    public STOP_TRIGGER_TYPE triggerType;
    public StopTriggerParams params;
}
