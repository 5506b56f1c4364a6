/*
 * Names the eight mask actions, codes 0x00 to 0x07, each carrying two texts: one worded for the
 * session flags S0 to S3 and one for the SL flag. toString(Mask6cTarget) picks the wording that
 * fits the target, while the plain toString always uses the session wording. In each name the
 * first letter is the matching case and the second the non-matching case: A and B mean inventoried
 * A or B (assert or deassert SL), N means do nothing, and M means invert (negate SL).
 */
package com.ellevio.lib.module.rfid.uhf.types;

import com.ellevio.lib.types.IEnumType;

public enum Mask6cAction implements IEnumType {
	// ----------------------------------------------------------
	// Member Enumeration
	// ----------------------------------------------------------

	AB(0x00, "Matching is Inventoried A and Not-Matching is Inventoried B", "Matching is Assert SL and Not-Matching is Deassert SL"),
	/**
	 * The same letter scheme holds below; BA, for example, is AB with both outcomes swapped.
	 */
	AN(0x01, "Matching is Inventoried A and Not-Matching is Do Nothing", "Matching is Assert SL and Not-Matching is Do Nothing"),
	NB(0x02, "Matching is Do Nothing and Not-Matching is Inventoried B", "Matching is Do Nothing and Not-Matching is Deassert SL"),
	MN(0x03, "Matching is Invert Session and Not-Matching is Do Nothing", "Matching is Negate SL and Not-Matching is Do Nothing"),
	BA(0x04, "Matching is Inventoried B and Not-Matching is Inventoried A", "Matching is Deassert SL and Not-Matching is Assert SL"),
	BN(0x05, "Matching is Inventoried B and Not-Matching is Do Nothing", "Matching is Deassert SL and Not-Matching is Do Nothing"),
	NA(0x06, "Matching is Do Nothing and Not-Matching is Inventoried A", "Matching is Do Nothing and Not-Matching is Assert SL"),
	NM(0x07, "Matching is Do Nothing and Not-Matching is Invert Session", "Matching is Do Nothing and Not-Matching is Negate SL");

	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------

	private final int code;
	/**
	 * Text worded in terms of the inventoried A or B flag, shown for the session targets.
	 */
	private final String description;
	/**
	 * Same action worded as assert, deassert or negate SL, shown only when the target is SL.
	 */
	private final String slDescription;
	
	/**
	 * Shared copy of the eight constants that valueOf searches.
	 */
	private static final Mask6cAction[] allValues = Mask6cAction.values();

	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	private Mask6cAction(int code, String description, String slDescription) {
		this.code = code;
		this.description = description;
		this.slDescription = slDescription;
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

	public static Mask6cAction valueOf(int code) {
		// Compares each code in turn; the codes follow declaration order, but the loop does not
		// rely on that.
		for (Mask6cAction value : allValues) {
			if (value.getCode() == code) {
				return value;
			}
		}
		
		// Codes outside 0x00 to 0x07 become AB, so a bad code is indistinguishable from a real
		// 0x00.
		return AB;
	}

	// ----------------------------------------------------------
	// Status Message Methods
	// ----------------------------------------------------------

	@Override
	public String toString() {
		// With no target given, the session wording is used even when the caller is dealing with
		// SL.
		return this.description;
	}

	public String toString(Mask6cTarget target) {
		// A null target is not SL, so it also falls through to the session wording.
		if (target == Mask6cTarget.SL) {
			return this.slDescription;
		}
		else {
			return this.description;
		}
	}
	
}
