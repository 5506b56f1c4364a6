/*
 * Maps the two Q algorithm choices to integer codes and back, and uses each description as its
 * display text.
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum AlgorithmType implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	FixedQ(0x00, "Fixed Q Value"),
	DynamicQ(0x01, "DynamicQ Value");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	private final String description;
	
	/**
	 * Cached once because values() builds a new array on every call, and valueOf scans this array
	 * linearly.
	 */
	private static final AlgorithmType[] allValues = AlgorithmType.values();

	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private AlgorithmType(int code, String description) {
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

	public static AlgorithmType valueOf(int code) {
		// This int overload sits beside the compiler-generated valueOf(String) and returns the
		// first constant whose code equals the argument.
		for (AlgorithmType value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Any unknown code, such as 0x02, falls back to FixedQ instead of failing, so callers
		// cannot tell a bad code from a real 0x00.
		return FixedQ;
	}

	// ----------------------------------------------------------
	// Status Message Methods (Override)
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// Returns the description rather than the constant name, so DynamicQ prints as DynamicQ
		// Value.
		return this.description;
	}
	
}
