// Stand-in for the Motorola LLRP extension enumeration MotoC1G2BlockPermalockResultType
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoC1G2BlockPermalockResultType extends MotoEnumeration {
    private static final String[] NAMES = {
        "Success",
        "Insufficient_Power",
        "Nonspecific_Tag_Error",
        "No_Response_From_Tag",
        "Nonspecific_Reader_Error"};

    public MotoC1G2BlockPermalockResultType(int value) {
        super(NAMES, value);
    }

    public MotoC1G2BlockPermalockResultType(LLRPBitList bits) {
        super(NAMES, bits);
    }
}
