/*
 * Maps phone-charging control codes 0 and 1 to NoCharging and Charging, each with a display label.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum UsbChargerControl implements IEnumType {

	NoCharging(0, "No Phone Charging"),
	Charging(1, "Phone Charging");

	private static final UsbChargerControl[] all = values();

	private final int code;
	private final String label;

	private UsbChargerControl(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * An unmatched code such as 2 returns NoCharging, so an unrecognised value reads as charging
	 * off.
	 */
	public static UsbChargerControl valueOf(int code) {
		for (UsbChargerControl item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return NoCharging;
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
