// Stand-in for the Octane SDK's AntennaConfigGroup (Impinj, served by no registry): the antenna settings, power and the ports in use.
package com.impinj.octane;

import java.util.ArrayList;

public class AntennaConfigGroup {
    private final ArrayList<AntennaConfig> antennaConfigs = new ArrayList<>();
    private boolean isMaxTxPower;
    private boolean isMaxRxSensitivity;
    private double txPowerinDbm;

    public ArrayList<AntennaConfig> getAntennaConfigs() {
        return antennaConfigs;
    }

    public void setIsMaxTxPower(boolean isMaxTxPower) {
        this.isMaxTxPower = isMaxTxPower;
    }

    public void setIsMaxRxSensitivity(boolean isMaxRxSensitivity) {
        this.isMaxRxSensitivity = isMaxRxSensitivity;
    }

    public void setTxPowerinDbm(double txPowerinDbm) {
        this.txPowerinDbm = txPowerinDbm;
    }
}
