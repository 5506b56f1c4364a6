/*
 * Codabar concatenation setting as codes 0 Off, 1 On and 2 Require, each with a label.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum CodabarConcatenation implements IEnumType {
	Off(0, "Off"),
	On(1, "On"),
	Require(2, "Require");

	/**
	 * Any code other than 0 to 2 resolves to Off, the same constant as code 0.
	 */
	public static CodabarConcatenation valueOf(int nCode) {
		for (CodabarConcatenation value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return Off;
	}

	private final int code;
	private final String description;

	CodabarConcatenation(int code, String description) {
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
