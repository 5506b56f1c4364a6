/*
 * Maps key codes 0 and 1 to KeyUp and KeyDown, each with a readable label.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum KeyState implements IEnumType {

	KeyUp(0, "Key Up"),
	KeyDown(1, "Key Down");

	private static final KeyState[] all = values();

	private final int code;
	private final String label;

	private KeyState(int code, String label) {
		this.code = code;
		this.label = label;		
	}

	/**
	 * A code that matches neither, such as 2, is read as KeyUp.
	 */
	public static KeyState valueOf(int code) {
		for (KeyState item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return KeyUp;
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
