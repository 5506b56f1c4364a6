// Stand-in for the Octane SDK's AntennaConfig (Impinj, served by no registry): the settings of one antenna port.
package com.impinj.octane;

public class AntennaConfig {
    private final int portNumber;
    private double txPowerinDbm;

    public AntennaConfig(int portNumber) {
        this.portNumber = portNumber;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setTxPowerinDbm(double txPowerinDbm) {
        this.txPowerinDbm = txPowerinDbm;
    }
}
