/*
 * Maps the A, B and A-or-B choices to codes 0x00 to 0x02 and back, and uses each description as
 * its display text.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum SessionFlag implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	A(0x00, "A Only"),
	B(0x01, "B Only"),
	AB(0x02, "A or B");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Cached once so that lookups avoid the array copy that values() makes.
	 */
	private static final SessionFlag[] allValues = SessionFlag.values();
	
	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private SessionFlag(int code, String description) {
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

	public static SessionFlag valueOf(int code) {
		// Linear scan matching on the code field instead of the ordinal.
		for (SessionFlag value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Unknown codes such as 0x03 fall back to AB, the widest choice, rather than to A at code
		// 0x00.
		return AB;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// Prints A Only, B Only or A or B instead of the one- or two-letter constant names.
		return this.description;
	}
	
}
