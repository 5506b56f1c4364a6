package com.lormevia.ResponseMaster;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/////////////////////////////////////////////////////
//
// For any categorization rule, if ALL of the rule
// items apply, then the email is of that
// category.
//
/////////////////////////////////////////////////////
public class CCategorizationRule {
	private String sRuleName;
	private CRuleItem[] RuleItems;
	private int RuleItemCount;
	private int eCategory=eCategories.NotCategorized;  // sentinel value meaning no category has been assigned yet
	
	protected String Name() {
		return sRuleName;
	}
	
	public void ReadFromElement(Element documentElement, String sRuleFile) throws ResponseMasterException {
		// get the rule name
		sRuleName = CXMLHelper.getChildElementValue(documentElement, "Name", "Unnamed");
		
		// read the info about this rule
		NodeList elementRulesList = documentElement.getElementsByTagName("Rules");
		if (elementRulesList.getLength() != 1) {
			throw new ResponseMasterException("Expected one Rules element under the CategorizationRule element in the categorization rule (" + sRuleFile + "); there were " + elementRulesList.getLength());
		}
		Element elementRules = (Element)elementRulesList.item(0);
		
		// get the list of rule items
		NodeList elementRuleList = elementRules.getElementsByTagName("Rule");
		if (elementRuleList.getLength() < 1) {
			throw new ResponseMasterException("Expected at least one Rule element under the Rules element in the categorization rule (" + sRuleFile + "); there were " + elementRuleList.getLength());
		}
		
		// turn into a vector
		Vector<CRuleItem> vrules = new Vector<CRuleItem>(elementRuleList.getLength());
                
                // put each rule into the collection
		for(int iRule=0; iRule<elementRuleList.getLength(); iRule++) { 
			// get the message field name, this will be validated later
			String sMessageField = CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "Field", "Missing");
			
			// covert the name to an int enum
			int eMessageField;
			try {
				eMessageField = eMessageFields.GetMessageFieldIdFromName(sMessageField);
			}
			catch (InvalidMessageFieldName imfn) {
				throw new ResponseMasterException("The categorization rule=" + Name() + ", requires the " + imfn.MessageFieldName + " field, aborting", imfn);
			}

			// get the operator name
			String sOperator = CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "Operator", "Missing");
			
			// convert the operator to an int enum
			int eOperator;
			try {
				eOperator = eRuleOperators.GetOperatorIdFromName(sOperator);
			}
			catch (InvalidOperatorName ion) {
				CMonitorManager.LogError("The rule=" + sRuleFile + " contains an invalid operator=" + ion.OperatorName, ion);
				throw new ResponseMasterException("The rule=" + sRuleFile + " contains an invalid operator=" + ion.OperatorName, ion);
			}

			// get the value
			String sValue = CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "Value", "asdkjdf1398alsjdo389ur10jalsdkk", true);
			if (sValue == "asdkjdf1398alsjdo389ur10jalsdkk") {
				throw new ResponseMasterException("Value missing in rule in " + sRuleFile);
			}
			
			// get the "ignore whitespace" value
			boolean bIgnoreWhitespace = (CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "IgnoreWhitespace", 0)) != 0;
			
			// create the new rule item and add it to the collection
			vrules.addElement(new CRuleItem(eMessageField, eOperator, sValue, bIgnoreWhitespace));
		}
		
		// transfer the collection to an array
		RuleItemCount = vrules.size();
		RuleItems = new CRuleItem[RuleItemCount];
		for(int iRule=0; iRule<RuleItemCount; iRule++) {
			RuleItems[iRule] = vrules.get(iRule);
		}
	}
	
	// apply this rule to the given message
	public boolean ApplyRule(CMessage message) {
		for(int iRule=0; iRule<RuleItemCount; iRule++) {
			if (!RuleItems[iRule].RuleItemSatified(message)) {
                return false;
            }
		}
		
		// since all rule items are true, the rule is satisfied
		return true;
	}
        
        // category can be overridden by supplying an overrides file
        protected void overrideCategory(int newCategory) {
            eCategory = newCategory;
        }

        // the set won't allow two different categories to be set for the same rule name
	protected void setCategory(int nestedCategory) throws ResponseMasterException {
		if ((eCategory != nestedCategory) && (eCategory != eCategories.NotCategorized)) {
			throw new ResponseMasterException("Different category for same rule, rule=" + Name());
		}
		eCategory = nestedCategory;
	}
	
	protected int getCategory() {
		return eCategory;
	}	
}
