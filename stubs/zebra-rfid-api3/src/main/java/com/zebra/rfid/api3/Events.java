// Stand-in for Events of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class Events {
    public static class AntennaEventData {
        public int antennaID;
        public ANTENNA_EVENT_TYPE antennaEvent;

        public void setData(int antennaID, ANTENNA_EVENT_TYPE antennaEvent) {
            this.antennaID = antennaID;
            this.antennaEvent = antennaEvent;
        }
    }

    public static class DisconnectionEventData {
        public DISCONNECTION_EVENT_DATA eventData;

        public void setData(DISCONNECTION_EVENT_DATA eventData) {
            this.eventData = eventData;
        }
    }

    public static class GPIEventData {
        public short port;
        public boolean state;

        public void setData(short port, boolean state) {
            this.port = port;
            this.state = state;
        }
    }
}
