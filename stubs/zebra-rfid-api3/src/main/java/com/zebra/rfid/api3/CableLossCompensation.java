// Stand-in for CableLossCompensation of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class CableLossCompensation {
    private int antennaID;
    private int cableLengthInFeet;
    private int cableLossPer100Feet;

    public int getAntennaID() {
        return antennaID;
    }

    public void setAntennaID(int antennaID) {
        this.antennaID = antennaID;
    }

    public int getCableLengthInFeet() {
        return cableLengthInFeet;
    }

    public void setCableLengthInFeet(int cableLengthInFeet) {
        this.cableLengthInFeet = cableLengthInFeet;
    }

    public int getCableLossPer100Feet() {
        return cableLossPer100Feet;
    }

    public void setCableLossPer100Feet(int cableLossPer100Feet) {
        this.cableLossPer100Feet = cableLossPer100Feet;
    }
}
