/*
 * UPC-A/EAN-13 extended coupon code setting: 0 Off, 1 allows and 2 requires concatenation, each
 * with a label.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum UPCAEAN13ExtendedCouponCode implements IEnumType { 
	Off(0, "Off"),
	AllowConcatenation(1, "Allow Concatenation"),
	RequireConcatenation(2, "Require Concatenation");

	/**
	 * Scans the constants for the code and returns Off when none matches, for example for 3 or -1.
	 */
	public static UPCAEAN13ExtendedCouponCode valueOf(int nCode) {
		for (UPCAEAN13ExtendedCouponCode value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return Off;
	}

	private final int code;
	private final String description;

	UPCAEAN13ExtendedCouponCode(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return description;
	}
}
