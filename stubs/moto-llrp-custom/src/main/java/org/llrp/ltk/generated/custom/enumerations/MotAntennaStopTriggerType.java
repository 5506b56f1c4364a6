// Stand-in for the Motorola LLRP extension enumeration MotAntennaStopTriggerType
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotAntennaStopTriggerType extends MotoEnumeration {
    private static final String[] NAMES = {"Duration", "N_Attempts"};

    public MotAntennaStopTriggerType(int value) {
        super(NAMES, value);
    }

    public MotAntennaStopTriggerType(LLRPBitList bits) {
        super(NAMES, bits);
    }
}
