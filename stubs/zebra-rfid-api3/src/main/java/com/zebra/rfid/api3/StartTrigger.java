// Stand-in for StartTrigger of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class StartTrigger {
    public final TriggerInfo.GpiTrigger GPI = new TriggerInfo.GpiTrigger();
    public final TriggerInfo.PeriodicTrigger Periodic = new TriggerInfo.PeriodicTrigger();
    public final TriggerInfo.HandheldTrigger Handheld = new TriggerInfo.HandheldTrigger();
    private START_TRIGGER_TYPE triggerType = START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE;

    public START_TRIGGER_TYPE getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(START_TRIGGER_TYPE triggerType) {
        this.triggerType = triggerType;
    }
}
