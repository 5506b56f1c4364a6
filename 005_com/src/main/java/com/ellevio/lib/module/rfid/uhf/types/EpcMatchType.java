/*
 * Converts between the Match and Non-Match choices and their codes 0x00 and 0x01, and uses each
 * description as its display text.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum EpcMatchType implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	Match(0x00, "Match"),
	NonMatch(0x01, "Non-Match");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Static cache of the constants, read by valueOf so that each lookup skips the copy that
	 * values() makes.
	 */
	private static final EpcMatchType[] allValues = EpcMatchType.values();
	
	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private EpcMatchType(int code, String description) {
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

	public static EpcMatchType valueOf(int code) {
		// Returns the first constant whose code equals the argument; codes are unique, so at most
		// one can match.
		for (EpcMatchType value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Any code other than 0x00 or 0x01 resolves to Match, the same result as a real 0x00.
		return Match;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// Prints Non-Match for NonMatch, because the description rather than the name is returned.
		return this.description;
	}
	
}
