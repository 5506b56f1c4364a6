// Stand-in for AntennaInfo of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class AntennaInfo {
    private short[] antennaID;
    private OPERATION_QUALIFIER[] antennaOperationQualifier;

    public short[] getAntennaID() {
        return antennaID;
    }

    public void setAntennaID(short[] antennaID) {
        this.antennaID = antennaID;
    }

    public OPERATION_QUALIFIER[] getAntennaOperationQualifier() {
        return antennaOperationQualifier;
    }

    public void setAntennaOperationQualifier(OPERATION_QUALIFIER[] antennaOperationQualifier) {
        this.antennaOperationQualifier = antennaOperationQualifier;
    }
}
