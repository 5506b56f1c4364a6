/*
 * Maps the three select flag choices to codes 0x01 to 0x03 and back, and uses each description as
 * its display text.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum SelectFlag implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	SL(0x01, "SL"),
	/**
	 * Codes start at 0x01, so 0x00 has no constant of its own.
	 */
	NotSL(0x02, "~SL"),
	All(0x03, "All");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Shared array of the three constants, scanned by valueOf.
	 */
	private static final SelectFlag[] allValues = SelectFlag.values();
	
	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private SelectFlag(int code, String description) {
		this.code = code;
		this.description = description;
	}
	
	// ----------------------------------------------------------
	// Getter & Setter
	// ----------------------------------------------------------

	@Override
	public int getCode() {
		return this.code;
	}

	// ----------------------------------------------------------
	// Lookup Methods
	// ----------------------------------------------------------

	public static SelectFlag valueOf(int code) {
		// Returns the constant whose code equals the argument, checked in declaration order.
		for (SelectFlag value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Any code with no match, including 0x00, falls back to All.
		return All;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// NotSL displays as ~SL, not as its constant name.
		return this.description;
	}
	
}
