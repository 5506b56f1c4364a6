/*
 * Telepen output format: code 0 for AIM output and 1 for original output, each with a label.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum TelepenOutput implements IEnumType { 
	AIMTelepenOutput(0, "AIM Telepen Output"),
	OriginalTelepenOutput(1, "Original Telepen Output");

	/**
	 * Codes other than 0 and 1 return AIMTelepenOutput, the same as code 0.
	 */
	public static TelepenOutput valueOf(int nCode) {
		for (TelepenOutput value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return AIMTelepenOutput;
	}

	private final int code;
	private final String description;

	TelepenOutput(int code, String description) {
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
