// Stand-in for the Motorola LLRP extension parameter MotoAntennaStopCondition
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.enumerations.MotAntennaStopTriggerType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.UnsignedShort;

public class MotoAntennaStopCondition extends MotoParameter {
    private MotAntennaStopTriggerType antennaStopTrigger = new MotAntennaStopTriggerType(0);
    private UnsignedShort antennaStopConditionValue = new UnsignedShort(0);

    public MotoAntennaStopCondition() {
        super(706);
    }

    public MotoAntennaStopCondition(Custom custom) {
        super(custom);
        antennaStopTrigger = new MotAntennaStopTriggerType(next(8));
        antennaStopConditionValue = new UnsignedShort(next(16));
    }

    @Override
    protected Object[] fields() {
        return new Object[] {antennaStopTrigger, antennaStopConditionValue};
    }

    public MotAntennaStopTriggerType getAntennaStopTrigger() {
        return antennaStopTrigger;
    }

    public void setAntennaStopTrigger(MotAntennaStopTriggerType antennaStopTrigger) {
        this.antennaStopTrigger = antennaStopTrigger;
    }

    public UnsignedShort getAntennaStopConditionValue() {
        return antennaStopConditionValue;
    }

    public void setAntennaStopConditionValue(UnsignedShort antennaStopConditionValue) {
        this.antennaStopConditionValue = antennaStopConditionValue;
    }
}
