/*
 * Maps the four session targets S0 to S3 to codes 0x00 to 0x03 and back, and uses each description
 * as its display text.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum SessionTarget implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	S0(0x00, "S0"),
	S1(0x01, "S1"),
	S2(0x02, "S2"),
	S3(0x03, "S3");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Shared copy of the four constants; values() would otherwise allocate on every lookup.
	 */
	private static final SessionTarget[] allValues = SessionTarget.values();

	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private SessionTarget(int code, String description) {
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

	public static SessionTarget valueOf(int code) {
		// Returns the first constant whose code equals the argument; with unique codes at most one
		// can match.
		for (SessionTarget value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Codes outside 0x00 to 0x03, such as 0x04, become S0, the same result as a real 0x00.
		return S0;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// Prints S0 to S3, the same text as the constant names.
		return this.description;
	}
}
