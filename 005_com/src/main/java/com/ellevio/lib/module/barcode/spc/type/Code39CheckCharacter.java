/*
 * Code 39 check-character modes keyed by integer codes 0 to 2, with labels shown through toString.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum Code39CheckCharacter implements IEnumType { 
	NoCheckCharacter(0, "No Check Character"),
	ValidateButDonotTransmit(1, "Validate, But Don’t Transmit"),
	ValidateandTransmit(2, "Validate, and Transmit");

	/**
	 * Returns the constant whose code matches; otherwise NoCheckCharacter, so input 3 behaves like
	 * 0.
	 */
	public static Code39CheckCharacter valueOf(int nCode) {
		for (Code39CheckCharacter value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return NoCheckCharacter;
	}

	/**
	 * Integer form of the option; valueOf(int) matches against this value.
	 */
	private final int code;
	private String description;

	Code39CheckCharacter(int code, String description) {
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
