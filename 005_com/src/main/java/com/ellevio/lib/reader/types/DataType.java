/*
 * Classifies stored data as Unknown, Tag or Barcode, using codes 0 to 2 with matching labels.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum DataType implements IEnumType {

	Unknown(0, "Unknown"),
	Tag(1, "Tag"),
	Barcode(2, "Barcode");
	
	private final int code;
	private final String label;

	private DataType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * Calls values() on each lookup, creating a fresh array each time. Code 0 and any unmatched
	 * code both give Unknown.
	 */
	public static DataType valueOf(int code) {
		for (DataType item : values()) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return Unknown;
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
