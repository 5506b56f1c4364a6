/*
 * Maps USB charger-connection codes 0 and 1 to Release and Insert, each with a display label.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum UsbChargerState implements IEnumType {

	Release(0, "Release"),
	Insert(1, "Insert");

	private static final UsbChargerState[] all = values();

	private final int code;
	private final String label;

	private UsbChargerState(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * An unmatched code returns Release, so an unrecognised value reads as the charger being
	 * released.
	 */
	public static UsbChargerState valueOf(int code) {
		for (UsbChargerState item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return Release;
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
