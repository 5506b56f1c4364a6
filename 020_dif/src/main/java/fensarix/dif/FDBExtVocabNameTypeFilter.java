/*
 * Defines the filter counterpart of the external vocabulary name type code: five shared constants
 * numbered 0 to 4, where 0 means all types rather than none. Instances exist only as these
 * constants and can be looked up by number or by the name toString returns.
 */
package fensarix.dif;

/** Specifies a filter for External Vocabulary Name types.
 * {@link FDBExtVocabNameTypeCode The Code version of this class}.
 */
public final class FDBExtVocabNameTypeFilter implements FDBEnumeration
{
	private FDBExtVocabNameTypeFilter(String name, int number)
	{
	    this.name = name;
	    this.number = number;
	}

	public String toString()
	{
	    return name;
	}

	public String toCode()
	{
		// Adds one leading zero, so fdbEVNTFProcedures gives "02".
		return "0" + number;
	}

	public int toInt()
	{
	    return number;
	}

	private final String name;
	private final int number;

	public static final FDBExtVocabNameTypeFilter fdbEVNTFAll = new FDBExtVocabNameTypeFilter("fdbEVNTFAll", 0);
	public static final FDBExtVocabNameTypeFilter fdbEVNTFDiseasesInjuries = new FDBExtVocabNameTypeFilter("fdbEVNTFDiseasesInjuries", 1);
	public static final FDBExtVocabNameTypeFilter fdbEVNTFProcedures = new FDBExtVocabNameTypeFilter("fdbEVNTFProcedures", 2);
	public static final FDBExtVocabNameTypeFilter fdbEVNTFVCode = new FDBExtVocabNameTypeFilter("fdbEVNTFVCode", 3);
	public static final FDBExtVocabNameTypeFilter fdbEVNTFECode = new FDBExtVocabNameTypeFilter("fdbEVNTFECode", 4);

	public static final FDBExtVocabNameTypeFilter getInstanceFromInt(int index) throws FDBUnknownTypeException
	{
	    // Numbers outside 0 to 4 throw FDBUnknownTypeException rather than returning null.
	    if (index == 0)
	        return fdbEVNTFAll;
	    else if (index == 1)
	        return fdbEVNTFDiseasesInjuries;
	    else if (index == 2)
	        return fdbEVNTFProcedures;
	    else if (index == 3)
	        return fdbEVNTFVCode;
	    else if (index == 4)
	        return fdbEVNTFECode;
	    else
	        throw new FDBUnknownTypeException();
	}

	public static final FDBExtVocabNameTypeFilter getInstanceFromString(String name) throws FDBUnknownTypeException
	{
	    // Names are compared exactly and case-sensitively with the constant names.
	    if (name.equals("fdbEVNTFAll"))
	        return fdbEVNTFAll;
	    else if (name.equals("fdbEVNTFDiseasesInjuries"))
	        return fdbEVNTFDiseasesInjuries;
	    else if (name.equals("fdbEVNTFProcedures"))
	        return fdbEVNTFProcedures;
	    else if (name.equals("fdbEVNTFVCode"))
	        return fdbEVNTFVCode;
	    else if (name.equals("fdbEVNTFECode"))
	        return fdbEVNTFECode;
	    else
	        throw new FDBUnknownTypeException();
	}

}
