// Stand-in for the Motorola LLRP extension parameter MotoC1G2BlockPermalockOpSpecResult
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.enumerations.MotoC1G2BlockPermalockResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MotoC1G2BlockPermalockOpSpecResult extends MotoParameter {
    private MotoC1G2BlockPermalockResultType result = new MotoC1G2BlockPermalockResultType(0);
    private UnsignedShort opSpecID = new UnsignedShort(0);
    private UnsignedShortArray_HEX status = new UnsignedShortArray_HEX();

    public MotoC1G2BlockPermalockOpSpecResult() {
        super(711);
    }

    public MotoC1G2BlockPermalockOpSpecResult(Custom custom) {
        super(custom);
        result = new MotoC1G2BlockPermalockResultType(next(8));
        opSpecID = new UnsignedShort(next(16));
        status = new UnsignedShortArray_HEX(nextArray());
    }

    @Override
    protected Object[] fields() {
        return new Object[] {result, opSpecID, status};
    }

    public MotoC1G2BlockPermalockResultType getResult() {
        return result;
    }

    public void setResult(MotoC1G2BlockPermalockResultType result) {
        this.result = result;
    }

    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public UnsignedShortArray_HEX getStatus() {
        return status;
    }

    public void setStatus(UnsignedShortArray_HEX status) {
        this.status = status;
    }
}
