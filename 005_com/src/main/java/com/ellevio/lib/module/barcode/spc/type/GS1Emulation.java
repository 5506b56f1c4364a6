/*
 * GS1 emulation and conversion modes numbered 0 to 4, with labels returned by toString.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum GS1Emulation implements IEnumType { 
	GS1EmulationOff(0, "GS1 Emulation Off"),
	GS1128Emulation(1, "GS1-128 Emulation"),
	GS1DataBarEmulation(2, "GS1 DataBar Emulation"),
	GS1CodeExpansionOff(3, "GS1 Code Expansion Off"),
	EAN8toEAN13Conversion(4, "EAN8 to EAN13 Conversion");

	/**
	 * Unmatched codes return GS1CodeExpansionOff (code 3) rather than GS1EmulationOff, so a code
	 * of 9 selects expansion off.
	 */
	public static GS1Emulation valueOf(int nCode) {
		for (GS1Emulation value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return GS1CodeExpansionOff;
	}

	/**
	 * Unique per constant, so valueOf(int) matches at most one.
	 */
	private final int code;
	private final String description;

	GS1Emulation(int code, String description) {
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
