// Stand-in for RECOMMISSION_OPERATION_CODE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum RECOMMISSION_OPERATION_CODE {
    RECOMMISSION_DISABLE_PERMALOCK(1),
    RECOMMISSION_DISABLE_USER_MEMORY(2),
    RECOMMISSION_DISABLE_USER_MEMORY_2ND_OPTION(3),
    RECOMMISSION_DISABLE_PASSWORD(4),
    RECOMMISSION_DISABLE_PASSWORD_2ND_OPTION(5),
    RECOMMISSION_DISABLE_PASSWORD_3RD_OPTION(6),
    RECOMMISSION_DISABLE_PASSWORD_4TH_OPTION(7);

    private final int value;

    RECOMMISSION_OPERATION_CODE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The value of LLRP's recommission operation. */
    public int getLlrpValue() {
        return getValue();
    }
}
