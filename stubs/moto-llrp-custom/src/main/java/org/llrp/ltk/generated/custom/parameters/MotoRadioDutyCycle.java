// Stand-in for the Motorola LLRP extension parameter MotoRadioDutyCycle
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;

public class MotoRadioDutyCycle extends MotoParameter {
    public MotoRadioDutyCycle(Custom custom) {
        super(custom);
    }

    @Override
    protected Object[] fields() {
        return new Object[0];
    }
}
