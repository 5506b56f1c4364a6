package com.lormevia.ResponseMaster;

import java.util.Hashtable;

/**
 * Maps rule operator names, as written in configuration, to fixed integer codes from 1 to 7. The
 * table is filled once by the static initializer and only read afterwards. GetOperatorIdFromName
 * matches names exactly, including case, and throws InvalidOperatorName for anything else; for
 * example "contains" fails while "Contains" yields 1.
 */
final class eRuleOperators {
	protected static final int Contains = 1;
	protected static final int BeginsWith = 2;
	protected static final int DoesNotContain = 3;
	protected static final int DoesNotBeginWith = 4;
	protected static final int ContainsNumericWord = 5; // i.e. 12345
	protected static final int RegularExpression = 6;
	protected static final int NotRegularExpression = 7;
	
	private static Hashtable<String, Integer> OperatorIdLookup = new Hashtable<String, Integer>();
	
	static {
		OperatorIdLookup.put("Contains", new Integer(Contains));
		OperatorIdLookup.put("BeginsWith", new Integer(BeginsWith));
		OperatorIdLookup.put("DoesNotContain", new Integer(DoesNotContain));
		OperatorIdLookup.put("DoesNotBeginWith", new Integer(DoesNotBeginWith));
		OperatorIdLookup.put("ContainsNumericWord", new Integer(ContainsNumericWord));
		OperatorIdLookup.put("RegularExpression", new Integer(RegularExpression));
		OperatorIdLookup.put("NotRegularExpression", new Integer(NotRegularExpression));
	}
	
	protected static int GetOperatorIdFromName(String operatorName) throws InvalidOperatorName {
		if(OperatorIdLookup.containsKey(operatorName)) {
			return OperatorIdLookup.get(operatorName).intValue();
		}
		else {
			throw new InvalidOperatorName(operatorName);
		}
	}
}
