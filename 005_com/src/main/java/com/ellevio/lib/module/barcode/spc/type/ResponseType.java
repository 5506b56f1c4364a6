/*
 * Classifies a one-byte device reply: codes 6, 5 and 21 are the ASCII ACK, ENQ and NAK control
 * characters, labelled success, invalid command and invalid data.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum ResponseType implements IEnumType { 
	Unknown(0, "Unknown"),
	Success(6, "Success , ACK"),
	InvalidCommand(5, "Invalid Command , ENQ"),
	InvalidData(21, "Invalid Data , NAK");

	/**
	 * Any other byte, including 0, maps to Unknown.
	 */
	public static ResponseType valueOf(int nCode) {
		for (ResponseType value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return Unknown;
	}

	private final int code;
	private final String description;

	ResponseType(int code, String description) {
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
