// Stand-in for the Motorola LLRP extension enumeration MotoGeneralRequestCapabilitiesRequestedData
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoGeneralRequestCapabilitiesRequestedData extends MotoEnumeration {
    private static final String[] NAMES = {"All", "General", "Radio", "Antenna"};

    public MotoGeneralRequestCapabilitiesRequestedData(int value) {
        super(NAMES, value);
    }

    public MotoGeneralRequestCapabilitiesRequestedData(LLRPBitList bits) {
        super(NAMES, bits);
    }
}
