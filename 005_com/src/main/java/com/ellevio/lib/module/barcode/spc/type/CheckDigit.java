/*
 * Pairs check-digit handling codes 0 to 2 with display labels; getCode gives the integer form and
 * toString gives the label.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum CheckDigit implements IEnumType { 
	NoCheckDigit(0, "No Check Digit"),
	ValidateButDonotTransmit(1, "Validate, But Don’t Transmit"),
	ValidateandTransmit(2, "Validate and Transmit");

	/**
	 * Unknown codes fall back to NoCheckDigit, so a code of 5 gives the same result as 0.
	 */
	public static CheckDigit valueOf(int nCode) {
		for (CheckDigit value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return NoCheckDigit;
	}

	private final int code;
	private final String description;

	CheckDigit(int code, String description) {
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
