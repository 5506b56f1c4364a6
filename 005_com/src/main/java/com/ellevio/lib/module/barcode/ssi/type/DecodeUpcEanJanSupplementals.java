package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Decode UPC/EAN/JAN Supplementals
 */
public enum DecodeUpcEanJanSupplementals implements IEnumType {
    Ignore(0, "Ignore Supplementals"),
    Decode(1, "Decode UPC/EAN/JAN Only With Supplementals"),
    Autodiscriminate(2, "Autodiscriminate UPC/EAN/JAN Supplementals"),
    EnableSmart(3, "Enable Smart Supplemental Mode"),
    Enable378_378(4, "Enable 378/379 Supplemental Mode"),
    Enable978_979(5, "Enable 978/979 Supplemental Mode"),
    Enable414_419_434_439(6, "Enable 414/419/434/439 Supplemental Mode"),
    Enable977(7, "Enable 977 Supplemental Mode"),
    Enable491(8, "Enable 491 Supplemental Mode"),
    SupplementalUserProgrammableType1(9, "Supplemental User-Programmable Type 1"),
    SupplementalUserProgrammableType1_2(10, "Supplemental User-Programmable Type 1 and 2"),
    SmartSupplementalPlusUserProgrammable1(11, "Smart Supplemental Plus User-Programmable 1"),
    SmartSupplementalPlusUserProgrammable1_2(12, "Smart Supplemental Plus User-Programmable 1 and 2"),
    ;

    private final String description;
    private final int code;

    /**
     * Constructor of DecodeUpcEanJanSupplementals
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    DecodeUpcEanJanSupplementals(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the DecodeUpcEanJanSupplementals object that has the code
     *
     * @param code Specifies the code
     * @return The matching DecodeUpcEanJanSupplementals object or Ignore if no object has that code
     */
    public static DecodeUpcEanJanSupplementals valueOf(final int code) {
        for (DecodeUpcEanJanSupplementals f : DecodeUpcEanJanSupplementals.values()) {
            if (f.getCode() == code) return f;
        }

        return DecodeUpcEanJanSupplementals.Ignore;
    }

    /**
     * Get the code
     */
    @Override
    public int getCode() {
        return this.code;
    }

    /**
     * Get the text for the code
     */
    @Override
    public String toString() {
        return this.description;
    }
}
