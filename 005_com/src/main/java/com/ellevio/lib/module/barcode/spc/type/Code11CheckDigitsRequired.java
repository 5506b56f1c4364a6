/*
 * Code 11 check-digit count setting; code 0 means one check digit and code 1 means two.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum Code11CheckDigitsRequired implements IEnumType { 
	CheckDigit1(0, "1 Check Digit"),
	CheckDigit2(1, "2 Check Digit");

	/**
	 * Unlike most sibling enums, the fallback here is not the first constant: an unknown code such
	 * as 2 returns CheckDigit2.
	 */
	public static Code11CheckDigitsRequired valueOf(int nCode) {
		for (Code11CheckDigitsRequired value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return CheckDigit2;
	}

	private final int code;
	private final String description;

	Code11CheckDigitsRequired(int code, String description) {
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
