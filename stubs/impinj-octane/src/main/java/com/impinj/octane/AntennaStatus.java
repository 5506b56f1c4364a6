// Stand-in for the Octane SDK's AntennaStatus (Impinj, served by no registry): one antenna port and whether an antenna is on it.
package com.impinj.octane;

public class AntennaStatus {
    private final short portNumber;
    private final boolean connected;

    public AntennaStatus(short portNumber, boolean connected) {
        this.portNumber = portNumber;
        this.connected = connected;
    }

    public short getPortNumber() {
        return portNumber;
    }

    public boolean isConnected() {
        return connected;
    }
}
