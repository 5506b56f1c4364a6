// Stand-in for the Motorola LLRP extension enumeration MotoC1G2RecommissionOperation
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoC1G2RecommissionOperation extends MotoEnumeration {
    private static final String[] NAMES = {
        "None",
        "Disable_Block_Permalock",
        "Disable_User_Memory",
        "Disable_User_Memory_And_Block_Permalock",
        "Disable_Password",
        "Disable_Password_And_Block_Permalock",
        "Disable_Password_And_User_Memory",
        "Disable_Password_User_Memory_And_Block_Permalock"};

    public MotoC1G2RecommissionOperation(int value) {
        super(NAMES, value);
    }

    public MotoC1G2RecommissionOperation(LLRPBitList bits) {
        super(NAMES, bits);
    }
}
