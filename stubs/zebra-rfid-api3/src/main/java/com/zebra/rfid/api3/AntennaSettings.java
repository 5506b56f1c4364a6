// Stand-in for AntennaSettings of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class AntennaSettings {
    public int receivePort;
    public int receiveSensitivity;
    public int rfModeIndex;
    public int tari;
    public int transmitFrequency;
    public int transmitPort;
    public int transmitPower;
}
