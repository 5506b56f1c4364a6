/*
 * Maps the four memory bank codes 0x00 to 0x03 to constants and back, and uses each description as
 * its display text.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum BankType implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	Reserved(0x00, "Reserved"),
	EPC(0x01, "EPC"),
	TID(0x02, "TID"),
	User(0x03, "User");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Kept as a static copy so that each lookup avoids the fresh array that values() allocates.
	 */
	private static final BankType[] allValues = BankType.values();

	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private BankType(int code, String description) {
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

	public static BankType valueOf(int code) {
		// Linear search over four entries, comparing codes rather than ordinals, so the match does
		// not depend on declaration order.
		for (BankType value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Unknown codes, for example 0x04 or -1, quietly become EPC rather than Reserved, the
		// constant for code 0x00.
		return EPC;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// Display text comes from the description; here it equals each constant name.
		return this.description;
	}
	
}
