/*
 * Code page choices numbered from 1 rather than 0, each with a label describing the character set.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum CodePages implements IEnumType { 
	ISOIEC_646(1, "ISO/IEC 646 United States"),
	ISOIEC_2022(2, "ISO/IEC 2022 Automatic National Character Replacement"), 
	BinaryCodepage(3, "Binary Code page");
	
	/**
	 * No constant has code 0, so 0 and any other unmatched value fall back to ISOIEC_2022 (code
	 * 2), not the first constant.
	 */
	public static CodePages valueOf(int nCode) {
		for (CodePages value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return ISOIEC_2022;
	}
	
	private final int code;
	private final String description;

	CodePages(int code, String description) {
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
