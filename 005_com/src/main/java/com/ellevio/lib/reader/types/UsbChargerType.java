/*
 * Maps USB charger-source codes to PC (0) and PowerAdaptor (1), each with a display label.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum UsbChargerType implements IEnumType {

	PC(0, "PC"),
	PowerAdaptor(1, "Power Adaptor");

	private static final UsbChargerType[] all = values();

	private final int code;
	private final String label;

	private UsbChargerType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * The fallback is PowerAdaptor, the code-1 constant, so an unmatched code such as 5 reads as a
	 * power adaptor.
	 */
	public static UsbChargerType valueOf(int code) {
		for (UsbChargerType item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return PowerAdaptor;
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
