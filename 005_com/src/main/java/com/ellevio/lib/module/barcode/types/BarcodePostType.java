/*
 * Maps postal barcode selections, covering single postal symbologies and fixed combinations of
 * them, to the integer codes 0 to 30, each with a display label. The constants are declared out of
 * code order, so a lookup by code goes through valueOf(int), which scans a cached array, and not
 * through ordinal(). toString returns the label, while name() still gives the constant identifier.
 */
package com.ellevio.lib.module.barcode.types;

import com.ellevio.lib.types.IEnumType;

/**
 * Barcode Post Type.
 */
public enum BarcodePostType implements IEnumType {
    Off(0, "Post All Off"),
    AustraliaPost(1, "Australian Post"),
    BritishPost(7, "British Post"),
    CanadianPost(30, "Canadian Post"),
    InteliMail(10, "Intelligent Mail Bar Code"),
    JapanPostal(3, "Japanese Post"),
    KixPost(4, "KIX Post"),
    Planet(5, "Planet Code"),
    Postal4i(9, "Postal-4i"),
    Postnet(6, "Postnet"),
    PostnetB(11, "Postnet with B"),
    InfoMail(2, "InfoMail"),
    InfoMail_BritishPost(8, "InfoMail/British Post"),
    InteliMail_PostnetB(20, "Intelligent Mail Bar Code/Postnet with B"),
    Postnet_Postal4i(14, "Postnet/Postal-4i"),
    Postnet_InteliMail(16, "Postnet/Intelligent Mail Bar Code"),
    Postal4i_InteliMail(17, "Postal-4i/Intelligent Mail Bar Code"),
    Postal4i_PostnetB(19, "Postal-4i/Postnet with B"),
    Planet_Postnet(12, "Planet/Postnet"),
    Planet_PostnetB(18, "Planet/Postnet with B"),
    Planet_Postal4i(13, "Planet/Postal-4i"),
    Planet_InteliMail(15, "Planet/Intelligent Mail Bar Code"),
    Planet_Postnet_Postal4i(21, "Planet/Postnet/Postal-4i"),
    Planet_Postnet_InteliMail(22, "Planet/Postnet/Intelligent Mail Bar Code"),
    Planet_Postal4i_InteliMail(23, "Planet/Postal-4i/Intelligent Mail Bar Code"),
    Postnet_Postal4i_InteliMail(24, "Postnet/Postal-4i/Intelligent Mail Bar Code"),
    Planet_Postal4i_PostnetB(25, "Planet/Postal-4i/Postnet with B"),
    Planet_InteliMail_PostnetB(26, "Planet/Intelligent Mail Bar Code/Postnet with B"),
    Postal4i_InteliMail_PostnetB(27, "Postal-4i/Intelligent Mail Bar Code/Postnet with B"),
    Planet_Postal4i_InteliMail_Postnet(28, "Planet/Postal-4i/Intelligent Mail Bar Code/Postnet"),
    Planet_Postal4i_InteliMail_PostnetB(29, "Planet/Postal-4i/Intelligent Mail Bar Code/Postnet with B");

    private final int code;
    private final String label;

    /**
     * Cache All Post Types.
     */
    private static final BarcodePostType[] all;

    static {
        // Filled once during class initialization, after every constant exists. values() returns a
        // new copy on each call, so caching it here lets every valueOf call iterate the same
        // array; nothing in the class writes to it afterwards.
        all = values();
    }

    /**
     * Initializes a newly created object.
     *
     * @param code  Code Value.
     * @param label Label Name.
     */
    private BarcodePostType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Returns an enumeration for the specified enumeration value.
     *
     * @param code The value.
     * @return BarcodePostType Value.
     */
    public static BarcodePostType valueOf(final int code) {
        // Matches on the code field, not on declaration position: valueOf(7) returns BritishPost
        // even though its ordinal is 2.
        for (BarcodePostType post : all) {
            if (post.getCode() == code) {
                return post;
            }
        }

        // Codes outside 0 to 30 fall back to Off, the code-0 option.
        return BarcodePostType.Off;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}
