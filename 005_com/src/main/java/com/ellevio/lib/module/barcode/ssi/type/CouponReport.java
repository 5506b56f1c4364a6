package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Coupon Report
 */
public enum CouponReport implements IEnumType {
    OldCoupon(0, "Old Coupon Symbols"),
    NewCoupon(1, "New Coupon Symbols"),
    BothCoupon(2, "Both Coupon Symbols"),;

    private final String description;
    private final int code;

    /**
     * Constructor of CouponReport
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    CouponReport(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the CouponReport object that has the code
     *
     * @param code Specifies the code
     * @return The matching CouponReport object or NewCoupon if no object has that code
     */
    public static CouponReport valueOf(final int code) {
        for (CouponReport f : CouponReport.values()) {
            if (f.getCode() == code) return f;
        }

        return CouponReport.NewCoupon;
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
