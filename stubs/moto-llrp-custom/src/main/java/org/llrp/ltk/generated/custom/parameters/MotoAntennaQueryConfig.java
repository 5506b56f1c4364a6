// Stand-in for the Motorola LLRP extension parameter MotoAntennaQueryConfig
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;

public class MotoAntennaQueryConfig extends MotoParameter {
    private Bit enableABFlip = new Bit(0);
    private Bit enableSLAll = new Bit(0);

    public MotoAntennaQueryConfig() {
        super(705);
    }

    public MotoAntennaQueryConfig(Custom custom) {
        super(custom);
        enableABFlip = new Bit(next(1));
        enableSLAll = new Bit(next(1));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {enableABFlip, enableSLAll};
    }

    public Bit getEnableABFlip() {
        return enableABFlip;
    }

    public void setEnableABFlip(Bit enableABFlip) {
        this.enableABFlip = enableABFlip;
    }

    public Bit getEnableSLAll() {
        return enableSLAll;
    }

    public void setEnableSLAll(Bit enableSLAll) {
        this.enableSLAll = enableSLAll;
    }
}
