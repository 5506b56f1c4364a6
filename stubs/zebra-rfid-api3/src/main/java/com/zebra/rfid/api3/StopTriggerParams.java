// Stand-in for StopTriggerParams of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class StopTriggerParams {
    public int durationMilliSeconds;
    public GpiTriggerConfig gpi;
    public CountTimeoutTriggerConfig numAttempts;
    public CountTimeoutTriggerConfig tagObservation;
    public HandheldTriggerConfig handheld;
}
