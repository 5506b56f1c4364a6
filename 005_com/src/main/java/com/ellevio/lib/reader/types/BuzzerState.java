/*
 * Maps buzzer codes 0 to 2 to Off, Low and High, each with a display label.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum BuzzerState implements IEnumType {

	Off(0, "Off"),
	Low(1, "Low"),
	High(2, "High");

	/**
	 * Cached once, since each values() call builds a new array.
	 */
	private static final BuzzerState[] all = values();

	private final int code;
	private final String label;

	private BuzzerState(int code, String label) {
		this.code = code;
		this.label = label;		
	}

	/**
	 * Linear search by code. An unmatched code such as 3 or -1 returns Off instead of throwing.
	 */
	public static BuzzerState valueOf(int code) {
		for (BuzzerState item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return Off;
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
