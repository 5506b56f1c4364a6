/*
 * Maps communication-mode codes to ASCII (0) and HEX (1), each with a display label.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum CommType implements IEnumType {

	ASCII(0, "ASCII Mode"),
	HEX(1, "Hex Mode");

	private static final CommType[] all = values();

	private final int code;
	private final String label;

	private CommType(int code, String label) {
		this.code = code;
		this.label = label;		
	}

	/**
	 * Any code other than 0 or 1 falls back to ASCII.
	 */
	public static CommType valueOf(int code) {
		for (CommType item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return ASCII;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return label;
	}
}
