/*
 * Identifies a key by code: Trigger is 0, RightMode is 1 and LeftMode is 2, each with a readable
 * label.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum KeyType implements IEnumType {

	Trigger(0, "Trigger Key"),
	RightMode(1, "Right Mode Key"),
	LeftMode(2, "Left Mode Key");

	private static final KeyType[] all = values();

	private final int code;
	private final String label;

	private KeyType(int code, String label) {
		this.code = code;
		this.label = label;		
	}

	/**
	 * An unmatched code, such as 7, is read as Trigger.
	 */
	public static KeyType valueOf(int code) {
		for (KeyType item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return Trigger;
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
