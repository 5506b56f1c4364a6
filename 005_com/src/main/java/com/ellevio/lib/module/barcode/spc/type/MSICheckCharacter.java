/*
 * MSI check-character modes numbered 0 to 6; codes 0 to 5 pair a validation scheme with whether
 * the check character is transmitted, and code 6 disables checks.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum MSICheckCharacter implements IEnumType {
	ValidateTyp10butDonotTransmit(0, "Validate Type 10, but Don’t Transmit"),
	ValidateType10andTransmit(1, "Validate Type 10 and Transmit"),
	Validate2Type10CharsbutDonotTransmit(2, "Validate 2 Type 10 Chars, but Don’t Transmit"),
	Validate2Type10CharsandTransmit(3, "Validate 2 Type 10 Chars and Transmit"),
	ValidateType10thenType11CharbutDonotTransmit(4, "Validate Type 10 then Type 11 Char, but Don’t Transmit"),
	ValidateType10thenType11CharandTransmit(5, "Validate Type 10 then Type 11 Char and Transmit"),
	DisableMSICheckCharacters(6, "Disable MSI Check Characters");

	/**
	 * Linear scan by code; any unmatched code, for example 7, returns
	 * ValidateTyp10butDonotTransmit, the same constant as code 0.
	 */
	public static MSICheckCharacter valueOf(int nCode) {
		for (MSICheckCharacter value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return ValidateTyp10butDonotTransmit;
	}

	/**
	 * Codes follow declaration order, so even codes below 6 are the not-transmitted variants and
	 * odd codes the transmitted ones.
	 */
	private final int code;
	private final String description;

	MSICheckCharacter(int code, String description) {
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
