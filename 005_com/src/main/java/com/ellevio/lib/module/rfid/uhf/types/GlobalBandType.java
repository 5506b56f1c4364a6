/*
 * Lists the regional frequency bands with their codes and readable names, and turns a code back
 * into a band. Unknown carries -1 and also serves as the result for any code not in the table.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum GlobalBandType implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	Unknown(-1, "Unknown"),
	/**
	 * Codes run without gaps from 0x00 here to 0x15 at SouthAfrica; only Unknown above sits
	 * outside this range.
	 */
	Korea(0x00, "Korea"),
	Europe(0x01, "Europe"),
	NorthAmerica(0x02, "North America"),
	China(0x03, "China"),
	Taiwan(0x04, "Taiwan"),
	Brazil(0x05, "Brazil"),
	Malaysia(0x06, "Malaysia"),
	Hongkong(0x07, "Hongkong"),
	Japan1W(0x08, "Japan (1W)"),
	Japan250mW(0x09, "Japan (250mW)"),
	India(0x0A, "India"),
	Indonesia(0x0B, "Indonesia"),
	Japan125mW(0x0C, "Japan (125mW)"),
	Israel(0x0D, "Israel"),
	Australia(0x0E, "Australia"),
	Newzealand(0x0F, "Newzealand"),
	Philippines(0x10, "Philippines"),
	Singapore(0x11, "Singapore"),
	Thailand(0x12, "Thailand"),
	Uruguay(0x13, "Uruguay"),
	Vietnam(0x14, "Vietnam"),
	SouthAfrica(0x15, "South Africa");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Cached so that the lookup loop walks one shared array instead of a new copy from values() on
	 * each call.
	 */
	private static final GlobalBandType[] allValues = GlobalBandType.values();

	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private GlobalBandType(int code, String description) {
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

	public static GlobalBandType valueOf(int code) {
		// Scans in declaration order, so Unknown is checked first; only an argument of -1 matches
		// it directly.
		for (GlobalBandType value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Codes such as 0x16 or 0xFF end here, so callers must test for Unknown instead of
		// catching an exception.
		return Unknown;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// Returns the readable name, so Japan1W prints as Japan (1W) and Hongkong as Hongkong.
		return this.description;
	}

}
