/*
 * Defines a closed set of five external vocabulary name type codes as shared constants, each
 * pairing a constant name with a number from 0 to 4. The private constructor means these constants
 * are the only instances, so they can be compared with ==. Three lookups convert back from a
 * two-digit code, an integer or the constant name.
 */
package fensarix.dif;

/** Specifies a code to identify the external vocabulary name type code.
 * {@link FDBExtVocabNameTypeFilter The Filter version of this class}.
*/

public final class FDBExtVocabNameTypeCode implements FDBEnumeration
{ 
	private FDBExtVocabNameTypeCode(String name, int number)
	{ 
		this.name = name;
		this.number = number;
	} 

	public String toString()
	{ 
		return name;
	} 

	public int toInt()
	{ 
		return number;
	} 

	public String toCode()
	{ 
		// Prefixes a single zero, so numbers 0 to 4 give "00" to "04", the exact strings
		// getInstanceFromCode accepts.
		return "0" + number;
	} 

	public static final FDBExtVocabNameTypeCode getInstanceFromCode(String code)
	{ 
		// An empty code and "00" both map to None; an unrecognised code returns null instead of
		// throwing, unlike the int and name lookups.
		if (code.length() == 0)
			return fdbEVNTCNone;
		else if (code.equals("00"))
			return fdbEVNTCNone;
		else if (code.equals("01"))
			return fdbEVNTCDiseasesInjuries;
		else if (code.equals("02"))
			return fdbEVNTCProcedures;
		else if (code.equals("03"))
			return fdbEVNTCVCode;
		else if (code.equals("04"))
			return fdbEVNTCECode;
		else 
			return null;
	} 

	public static final FDBExtVocabNameTypeCode getInstanceFromInt(int index) throws FDBUnknownTypeException
	{ 
		if (index == 0)
			return fdbEVNTCNone;
		else if (index == 1)
			return fdbEVNTCDiseasesInjuries;
		else if (index == 2)
			return fdbEVNTCProcedures;
		else if (index == 3)
			return fdbEVNTCVCode;
		else if (index == 4)
			return fdbEVNTCECode;
		else 
			throw new FDBUnknownTypeException();
	} 

	public static final FDBExtVocabNameTypeCode getInstanceFromString(String name) throws FDBUnknownTypeException
	{ 
		// Matches the exact, case-sensitive constant name that toString returns, so toString and
		// this method round-trip.
		if (name.equals("fdbEVNTCNone"))
			return fdbEVNTCNone;
		else if (name.equals("fdbEVNTCDiseasesInjuries"))
			return fdbEVNTCDiseasesInjuries;
		else if (name.equals("fdbEVNTCProcedures"))
			return fdbEVNTCProcedures;
		else if (name.equals("fdbEVNTCVCode"))
			return fdbEVNTCVCode;
		else if (name.equals("fdbEVNTCECode"))
			return fdbEVNTCECode;
		else 
			throw new FDBUnknownTypeException();
	} 

	private final String name;
	private final int number;

	public static final FDBExtVocabNameTypeCode fdbEVNTCNone = new FDBExtVocabNameTypeCode("fdbEVNTCNone", 0);
	public static final FDBExtVocabNameTypeCode fdbEVNTCDiseasesInjuries = new FDBExtVocabNameTypeCode("fdbEVNTCDiseasesInjuries", 1);
	public static final FDBExtVocabNameTypeCode fdbEVNTCProcedures = new FDBExtVocabNameTypeCode("fdbEVNTCProcedures", 2);
	public static final FDBExtVocabNameTypeCode fdbEVNTCVCode = new FDBExtVocabNameTypeCode("fdbEVNTCVCode", 3);
	public static final FDBExtVocabNameTypeCode fdbEVNTCECode = new FDBExtVocabNameTypeCode("fdbEVNTCECode", 4);
}
