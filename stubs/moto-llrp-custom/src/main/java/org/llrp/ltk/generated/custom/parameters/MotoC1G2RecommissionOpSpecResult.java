// Stand-in for the Motorola LLRP extension parameter MotoC1G2RecommissionOpSpecResult
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.enumerations.C1G2KillResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.UnsignedShort;

public class MotoC1G2RecommissionOpSpecResult extends MotoParameter {
    private C1G2KillResultType result = new C1G2KillResultType(0);
    private UnsignedShort opSpecID = new UnsignedShort(0);

    public MotoC1G2RecommissionOpSpecResult() {
        super(714);
    }

    public MotoC1G2RecommissionOpSpecResult(Custom custom) {
        super(custom);
        result = new C1G2KillResultType(next(8));
        opSpecID = new UnsignedShort(next(16));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {result, opSpecID};
    }

    public C1G2KillResultType getResult() {
        return result;
    }

    public void setResult(C1G2KillResultType result) {
        this.result = result;
    }

    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }
}
