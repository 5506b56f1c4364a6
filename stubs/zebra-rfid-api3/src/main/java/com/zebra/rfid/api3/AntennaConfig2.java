// Stand-in for AntennaConfig2 of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class AntennaConfig2 {
    public int antennaCount;
    public short[] antennaIds;
    public OPERATION_QUALIFIER[] operationQualifiers;
}
