/*
 * Maps reader operation-mode codes to constants with labels. The codes are 0, 1, 2 and 4.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum OperationMode implements IEnumType {

	Normal(0, "Normal"),
	Barcode(1, "Barcode"),
	TID(2, "TID"),
	KeyEventOnly(4, "Key Event Only");

	private static final OperationMode[] all = values();

	private final int code;
	private final String label;

	private OperationMode(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * Code 3 has no constant, so it returns Normal, as does any other unmatched code.
	 */
	public static OperationMode valueOf(int code) {
		for (OperationMode item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return Normal;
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
