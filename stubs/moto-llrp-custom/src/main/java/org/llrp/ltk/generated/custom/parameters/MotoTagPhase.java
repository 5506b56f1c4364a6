// Stand-in for the Motorola LLRP extension parameter MotoTagPhase
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.UnsignedShort;

public class MotoTagPhase extends MotoParameter {
    private UnsignedShort phase = new UnsignedShort(0);

    public MotoTagPhase() {
        super(709);
    }

    public MotoTagPhase(Custom custom) {
        super(custom);
        phase = new UnsignedShort(next(16));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {phase};
    }

    public UnsignedShort getPhase() {
        return phase;
    }

    public void setPhase(UnsignedShort phase) {
        this.phase = phase;
    }
}
