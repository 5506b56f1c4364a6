// Stand-in for COMMUNICATION_STANDARD of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum COMMUNICATION_STANDARD {
    UNSPECIFIED(0),
    US_FCC_PART_15(1),
    ETSI_302_208(2),
    ETSI_300_220(3),
    AUSTRALIA_LIPD_1W(4),
    AUSTRALIA_LIPD_4W(5),
    JAPAN_ARIB_STD_T89(6),
    HONG_KONG_OFTA_1049(7),
    TAIWAN_DGT_LP0002(8),
    KOREA_MIC_ARTICLE_5_2(9);

    private final int value;

    COMMUNICATION_STANDARD(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant whose value is the given one, or null. */
    public static COMMUNICATION_STANDARD GetCommunicationStandard(int value) {
        for (COMMUNICATION_STANDARD e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
