// Stand-in for EventTypeConverter of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class EventTypeConverter {
    /** LLRP's AntennaEventType value as the SDK's antenna event. */
    public static ANTENNA_EVENT_TYPE toAntennaEvent(int llrpValue) {
        return ANTENNA_EVENT_TYPE.values()[llrpValue];
    }
}
