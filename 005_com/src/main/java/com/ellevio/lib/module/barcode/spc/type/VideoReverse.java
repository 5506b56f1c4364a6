/*
 * Video reverse reading modes keyed by codes 0 to 2, with full labels returned by toString.
 */
package com.ellevio.lib.module.barcode.spc.type;

import com.ellevio.lib.types.IEnumType;

public enum VideoReverse implements IEnumType { 
	ReverseOff(0, "Video Reverse Off"),
	ReverseOnly(1, "Video Reverse Only"),
	ReverseAndStandardBar(2, "Video Reverse and Standard Bar Codes");

	/**
	 * Unknown codes resolve to ReverseOff, so the result is never null and equals the code-0
	 * constant.
	 */
	public static VideoReverse valueOf(int nCode) {
		for (VideoReverse value : values()) {
			if (value.getCode() == nCode) {
				return value;
			}
		}
		return ReverseOff;
	}

	private final int code;
	private final String description;

	VideoReverse(int code, String description) {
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
