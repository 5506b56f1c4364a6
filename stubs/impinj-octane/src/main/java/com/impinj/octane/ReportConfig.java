// Stand-in for the Octane SDK's ReportConfig (Impinj, served by no registry): how tag reports are sent.
package com.impinj.octane;

public class ReportConfig {
    private ReportMode mode = ReportMode.Individual;
    private boolean includeAntennaPortNumber;

    public void setMode(ReportMode mode) {
        this.mode = mode;
    }

    public void setIncludeAntennaPortNumber(boolean includeAntennaPortNumber) {
        this.includeAntennaPortNumber = includeAntennaPortNumber;
    }

    public boolean getIncludeAntennaPortNumber() {
        return includeAntennaPortNumber;
    }
}
