/*
 * Maps integer setting codes 0 to 3 to named Australian Post interpretation options, with a
 * readable label returned by toString.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum AustralianPostInterpretation implements IEnumType { 
	BarOutput(0, "Bar Output"),
	NumericNTable(1, "Numeric N Table"),
	AlphanumericCTable(2, "Alphanumeric C Table"),
	CombinationNandCTables(3, "Combination N and C Tables"); 

	/**
	 * Linear scan over the constants by code; any unmatched code, such as 7 or -1, returns
	 * BarOutput instead of null or an exception.
	 */
	public static AustralianPostInterpretation valueOf(int nCode) {
		for (AustralianPostInterpretation value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return BarOutput;
	}

	private final int code;
	private final String description;

	AustralianPostInterpretation(int code, String description) {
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
