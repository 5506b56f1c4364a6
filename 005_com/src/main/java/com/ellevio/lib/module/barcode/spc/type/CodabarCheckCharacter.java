/*
 * Enumerates Codabar check-character modes by integer code 0 to 2, each carrying a display label.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum CodabarCheckCharacter implements IEnumType { 
	NoCheckCharacter(0, "No Check Character"),
	ValidateModulo16ButDonotTransmit(1, "Validate Modulo 16, But Don’t Transmit"),
	ValidateModulo16andTransmit(2, "Validate Modulo 16, and Transmit");

	/**
	 * Searches values() for a matching code; unmatched input returns NoCheckCharacter, so callers
	 * never receive null.
	 */
	public static CodabarCheckCharacter valueOf(int nCode) {
		for (CodabarCheckCharacter value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return NoCheckCharacter;
	}

	private final int code;
	private final String description;

	CodabarCheckCharacter(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public int getCode() {
		return code;
	}

	/**
	 * Returns the label rather than the constant name, so Enum.valueOf(String) cannot parse this
	 * output back into a constant.
	 */
	@Override
	public String toString() {
		return description;
	}
}
