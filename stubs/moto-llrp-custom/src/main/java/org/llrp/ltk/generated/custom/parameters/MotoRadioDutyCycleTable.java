// Stand-in for the Motorola LLRP extension parameter MotoRadioDutyCycleTable
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MotoRadioDutyCycleTable extends MotoParameter {
    private UnsignedShortArray_HEX dutyCyclePercentage = new UnsignedShortArray_HEX();

    public MotoRadioDutyCycleTable() {
        super(502);
    }

    public MotoRadioDutyCycleTable(Custom custom) {
        super(custom);
        dutyCyclePercentage = new UnsignedShortArray_HEX(nextArray());
    }

    @Override
    protected Object[] fields() {
        return new Object[] {dutyCyclePercentage};
    }

    public UnsignedShortArray_HEX getDutyCyclePercentage() {
        return dutyCyclePercentage;
    }

    public void setDutyCyclePercentage(UnsignedShortArray_HEX dutyCyclePercentage) {
        this.dutyCyclePercentage = dutyCyclePercentage;
    }
}
