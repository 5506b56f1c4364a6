// Stand-in for the Motorola LLRP extension parameter MotoC1G2LLRPCapabilities
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;

public class MotoC1G2LLRPCapabilities extends MotoParameter {
    private Bit canSupportBlockPermalock = new Bit(0);
    private Bit canSupportRecommissioning = new Bit(0);

    public MotoC1G2LLRPCapabilities() {
        super(400);
    }

    public MotoC1G2LLRPCapabilities(Custom custom) {
        super(custom);
        canSupportBlockPermalock = new Bit(next(1));
        canSupportRecommissioning = new Bit(next(1));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {canSupportBlockPermalock, canSupportRecommissioning};
    }

    public Bit getCanSupportBlockPermalock() {
        return canSupportBlockPermalock;
    }

    public void setCanSupportBlockPermalock(Bit canSupportBlockPermalock) {
        this.canSupportBlockPermalock = canSupportBlockPermalock;
    }

    public Bit getCanSupportRecommissioning() {
        return canSupportRecommissioning;
    }

    public void setCanSupportRecommissioning(Bit canSupportRecommissioning) {
        this.canSupportRecommissioning = canSupportRecommissioning;
    }
}
