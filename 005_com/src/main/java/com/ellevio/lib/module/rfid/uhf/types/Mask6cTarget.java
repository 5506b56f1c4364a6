/*
 * Lists the five mask targets with their codes and names: the four session flags S0 to S3 at codes
 * 0x00 to 0x03 and SL at 0x04. Mask6cAction.toString(Mask6cTarget) compares its argument with SL
 * to choose its wording.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum Mask6cTarget implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	S0(0x00, "S0"),
	S1(0x01, "S1"),
	S2(0x02, "S2"),
	S3(0x03, "S3"),
	/**
	 * SL takes the code after the sessions, so codes 0x00 to 0x03 keep the same numbering as in
	 * SessionTarget.
	 */
	SL(0x04, "SL");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Cached because values() returns a new array on every call.
	 */
	private static final Mask6cTarget[] allValues = Mask6cTarget.values();

	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private Mask6cTarget(int code, String description) {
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

	public static Mask6cTarget valueOf(int code) {
		// Linear search on the code; the first equal code wins.
		for (Mask6cTarget value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Unknown codes default to SL, the last constant, rather than to S0 at code 0x00.
		return SL;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// Prints the short names S0 to S3 or SL, the same as the constant names.
		return this.description;
	}
	
}
