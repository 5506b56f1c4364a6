// Stand-in for the Motorola LLRP extension parameter MotoTagReportContentSelector
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;

public class MotoTagReportContentSelector extends MotoParameter {
    private Bit enablePhase = new Bit(0);
    private Bit enableAntennaPhysicalPortConfig = new Bit(0);
    private Bit enableBrandIDCheckStatus = new Bit(0);
    private Bit enableGPS = new Bit(0);
    private Bit enableZoneID = new Bit(0);
    private Bit enableZoneName = new Bit(0);

    public MotoTagReportContentSelector() {
        super(718);
    }

    public MotoTagReportContentSelector(Custom custom) {
        super(custom);
        enablePhase = new Bit(next(1));
        enableAntennaPhysicalPortConfig = new Bit(next(1));
        enableBrandIDCheckStatus = new Bit(next(1));
        enableGPS = new Bit(next(1));
        enableZoneID = new Bit(next(1));
        enableZoneName = new Bit(next(1));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {enablePhase, enableAntennaPhysicalPortConfig, enableBrandIDCheckStatus, enableGPS,
                enableZoneID, enableZoneName};
    }

    public Bit getEnablePhase() {
        return enablePhase;
    }

    public void setEnablePhase(Bit enablePhase) {
        this.enablePhase = enablePhase;
    }

    public Bit getEnableAntennaPhysicalPortConfig() {
        return enableAntennaPhysicalPortConfig;
    }

    public void setEnableAntennaPhysicalPortConfig(Bit enableAntennaPhysicalPortConfig) {
        this.enableAntennaPhysicalPortConfig = enableAntennaPhysicalPortConfig;
    }

    public Bit getEnableBrandIDCheckStatus() {
        return enableBrandIDCheckStatus;
    }

    public void setEnableBrandIDCheckStatus(Bit enableBrandIDCheckStatus) {
        this.enableBrandIDCheckStatus = enableBrandIDCheckStatus;
    }

    public Bit getEnableGPS() {
        return enableGPS;
    }

    public void setEnableGPS(Bit enableGPS) {
        this.enableGPS = enableGPS;
    }

    public Bit getEnableZoneID() {
        return enableZoneID;
    }

    public void setEnableZoneID(Bit enableZoneID) {
        this.enableZoneID = enableZoneID;
    }

    public Bit getEnableZoneName() {
        return enableZoneName;
    }

    public void setEnableZoneName(Bit enableZoneName) {
        this.enableZoneName = enableZoneName;
    }
}
