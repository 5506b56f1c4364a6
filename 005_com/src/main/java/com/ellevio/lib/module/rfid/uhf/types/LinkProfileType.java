/*
 * Maps the four link profile codes 0x00 to 0x03 to constants and back, and uses each description
 * as its display text.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum LinkProfileType implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	Profile0(0x00, "Profile 0"),
	Profile1(0x01, "Profile 1"),
	Profile2(0x02, "Profile 2"),
	Profile3(0x03, "Profile 3");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Built once when the class loads and shared by every valueOf call.
	 */
	private static final LinkProfileType[] allValues = LinkProfileType.values();

	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private LinkProfileType(int code, String description) {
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

	public static LinkProfileType valueOf(int code) {
		// Matches on the code field, so adding a constant with a new code needs no change here.
		for (LinkProfileType value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// The fallback is Profile1 rather than the first constant, so valueOf(7) returns Profile 1
		// and not Profile 0.
		return Profile1;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// Yields labels such as Profile 2 instead of the bare constant name Profile2.
		return this.description;
	}
	
}
