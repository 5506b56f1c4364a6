// Stand-in for the Motorola LLRP extension parameter MotoAntennaConfig
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;

public class MotoAntennaConfig extends MotoParameter {
    private MotoAntennaQueryConfig motoAntennaQueryConfig;
    private MotoAntennaStopCondition motoAntennaStopCondition;
    private MotoAntennaPhysicalPortConfig motoAntennaPhysicalPortConfig;

    public MotoAntennaConfig() {
        super(703);
    }

    public MotoAntennaConfig(Custom custom) {
        super(custom);
        Custom query = nextParameter();
        motoAntennaQueryConfig = query == null ? null : new MotoAntennaQueryConfig(query);
        Custom stop = nextParameter();
        motoAntennaStopCondition = stop == null ? null : new MotoAntennaStopCondition(stop);
        Custom ports = nextParameter();
        motoAntennaPhysicalPortConfig = ports == null ? null : new MotoAntennaPhysicalPortConfig(ports);
    }

    @Override
    protected Object[] fields() {
        return new Object[] {motoAntennaQueryConfig, motoAntennaStopCondition,
                motoAntennaPhysicalPortConfig};
    }

    public MotoAntennaQueryConfig getMotoAntennaQueryConfig() {
        return motoAntennaQueryConfig;
    }

    public void setMotoAntennaQueryConfig(MotoAntennaQueryConfig motoAntennaQueryConfig) {
        this.motoAntennaQueryConfig = motoAntennaQueryConfig;
    }

    public MotoAntennaStopCondition getMotoAntennaStopCondition() {
        return motoAntennaStopCondition;
    }

    public void setMotoAntennaStopCondition(MotoAntennaStopCondition motoAntennaStopCondition) {
        this.motoAntennaStopCondition = motoAntennaStopCondition;
    }

    public MotoAntennaPhysicalPortConfig getMotoAntennaPhysicalPortConfig() {
        return motoAntennaPhysicalPortConfig;
    }

    public void setMotoAntennaPhysicalPortConfig(MotoAntennaPhysicalPortConfig portConfig) {
        this.motoAntennaPhysicalPortConfig = portConfig;
    }
}
