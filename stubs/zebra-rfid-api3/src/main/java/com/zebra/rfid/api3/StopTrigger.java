// Stand-in for StopTrigger of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class StopTrigger {
    public final TriggerInfo.GpiTrigger GPI = new TriggerInfo.GpiTrigger();
    public final TriggerInfo.HandheldTrigger Handheld = new TriggerInfo.HandheldTrigger();
    public final TriggerInfo.CountTimeoutTrigger NumAttempts = new TriggerInfo.CountTimeoutTrigger();
    public final TriggerInfo.CountTimeoutTrigger TagObservation = new TriggerInfo.CountTimeoutTrigger();
    private STOP_TRIGGER_TYPE triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE;
    private int durationMilliSeconds;

    public STOP_TRIGGER_TYPE getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(STOP_TRIGGER_TYPE triggerType) {
        this.triggerType = triggerType;
    }

    public int getDurationMilliSeconds() {
        return durationMilliSeconds;
    }

    public void setDurationMilliSeconds(int durationMilliSeconds) {
        this.durationMilliSeconds = durationMilliSeconds;
    }
}
