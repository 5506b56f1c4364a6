// Stand-in for the Motorola LLRP extension parameter MotoC1G2Recommission
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.enumerations.MotoC1G2RecommissionOperation;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoC1G2Recommission extends MotoParameter {
    private UnsignedShort opSpecID = new UnsignedShort(0);
    private UnsignedInteger killPassword = new UnsignedInteger(0);
    private MotoC1G2RecommissionOperation operation = new MotoC1G2RecommissionOperation(0);

    public MotoC1G2Recommission() {
        super(713);
    }

    public MotoC1G2Recommission(Custom custom) {
        super(custom);
        opSpecID = new UnsignedShort(next(16));
        killPassword = new UnsignedInteger(next(32));
        operation = new MotoC1G2RecommissionOperation(next(8));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {opSpecID, killPassword, operation};
    }

    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public UnsignedInteger getKillPassword() {
        return killPassword;
    }

    public void setKillPassword(UnsignedInteger killPassword) {
        this.killPassword = killPassword;
    }

    public MotoC1G2RecommissionOperation getOperation() {
        return operation;
    }

    public void setOperation(MotoC1G2RecommissionOperation operation) {
        this.operation = operation;
    }
}
