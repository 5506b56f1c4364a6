package com.lormevia.ResponseMaster;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class CCategorizationRules { 
    protected static void shutdown() {
        CMonitorManager.LogTrace("Shutting down categorization rules");

        // release all the rules
        allCategorizationRules.clear();
    }
    
    
    
    
        /////////////////////////////////      
       // static members            //
    /////////////////////////////////
    // all the categorization rules, since the same rules might be used in
    // more than one rules file, it is more efficient if they are shared
    // between rule files
    //
    // key of the hashtable is the file name (optionally followed by ";" and the rule name),
    // items are instances of CCategorizationRule
    private static Hashtable allCategorizationRules = new Hashtable();
    
    
    
    
        ////////////////////////////////       
       // instance members           //
    ////////////////////////////////
    // list of categorization rules to apply to messages, instances of CCategorizationRule
    private Vector CategorizationRules;
    private String sVersion;
    
    
    
    
        //////////////////////////////       
       // methods                  //
    //////////////////////////////
    // consolidates all the categorization files and load into this object
    protected void ReadFromFiles(String[] aszRuleFiles, SensitivitySettings sensitivitySettings) throws ResponseMasterException {
		CMonitorManager.LogSystem("Reading " + aszRuleFiles.length + " categorization config files");
                
                // create a new, empty set of categorization rule for each set, the rules themselves are shared between all sets
		CategorizationRules = new Vector();

		// elements of the document XML structure
		Element elementCategorizationRules;
		NodeList elementRuleList;
		
		// for each rule file
		for(int iRuleFile = 0; iRuleFile < aszRuleFiles.length; iRuleFile++) {			
			CMonitorManager.LogSystem("Reading categorization config file=" + aszRuleFiles[iRuleFile]);

			// reads the XML file into the Document Object Model
			Document xmlDocument = CXMLHelper.LoadFileIntoDOM(aszRuleFiles[iRuleFile]);
			
			// gets to the list of rule items
			NodeList CategorizationRulesList = xmlDocument.getElementsByTagName("CategorizationRules");
			if (CategorizationRulesList.getLength() != 1) {
				throw new ResponseMasterException("Expected one CategorizationRules element at the root of the categorization config file; there were " + CategorizationRulesList.getLength());
			}
			elementCategorizationRules = (Element)CategorizationRulesList.item(0);
                        
                        // get the version number
                        sVersion = CXMLHelper.getChildElementValue(elementCategorizationRules, "Version", "Unknown");
                        CMonitorManager.LogSystem("Categorization Rules version=" + sVersion);
                        
                        // check if the version is too new to work with the current license
                        try {
                            if ((sVersion.length() > 0) && Character.isDigit(sVersion.charAt(0))) {
                                if (Integer.parseInt(sVersion) > CLicenseManager.get_maxRulesVersion()) {
                                    throw new ResponseMasterException("The categorization rules are too new to be permitted with your license. Please contact support@vendor.example to get a new license.");
                                }
                            }
                        }
                        catch(NumberFormatException nfe) {
                            CMonitorManager.LogWarning("Error parsing version=" + sVersion, nfe);
                        }
                        
			// get the list of rule items
			elementRuleList = elementCategorizationRules.getElementsByTagName("Rule");
			int nRules = elementRuleList.getLength();
			if (nRules < 1) {
				throw new ResponseMasterException("Expected at least one Rule element under the CategorizationRules element in the categorization config file; there were " + nRules);
			}
			for(int iRule=0; iRule<nRules; iRule++) { 
				// read the rule file name
				String sRuleFileName;
				sRuleFileName = CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "RuleFileName", CXMLHelper.NO_DATA_DEFAULT_STRING);
				if (sRuleFileName == CXMLHelper.NO_DATA_DEFAULT_STRING) {
					throw new ResponseMasterException("RuleFileName missing in " + aszRuleFiles[iRuleFile]);
				}
                                sRuleFileName = CHelper.HandleRelativeConfigFileName(aszRuleFiles[iRuleFile], sRuleFileName);
                                                                
                                // see if the rule is encrypted
                                boolean bEncrypted = 0 != CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "Encrypted", 0);
                                
				// read the rule's category name
				String sCategory;
				sCategory = CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "Category", "Missing");
				
				// convert to the category id
				int eRuleCategory;
				try {
					eRuleCategory = eCategories.GetCategoryIDFromName(sCategory);
				}
				catch (InvalidCategoryName icn) {
					CMonitorManager.LogError("Bad category for categorization rule=" + sRuleFileName, icn);
					throw new ResponseMasterException("Bad category for categorization rule", icn);
				}
                                
                                // get the rule's sensitivity type and level
                                String sensitivityType = CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "SensitivityType", "");
                                if ((sensitivityType != null) && (sensitivityType.trim().length() > 0)) {
                                    int sensitivityLevel = CXMLHelper.getChildElementValue((Element)elementRuleList.item(iRule), "SensitivityLevel", 0);
                                    if (sensitivityLevel <= 0) {
                                        CMonitorManager.LogError("Missing or invalid SensitivityLevel for rule=" + sRuleFileName);
                                        throw new ResponseMasterException("Missing or invalid SensitivityLevel for rule");
                                    }
                                    if (sensitivitySettings.shouldSkip(sensitivityType, sensitivityLevel)) {
                                        // if we should skip this rule, skip it
                                        CMonitorManager.LogTrace("Skipping rule due to sensitivity settings, rule=" + sRuleFileName);
                                        continue;
                                    }
                                }
                                
                                // when you read the rule files, synchronize on the data structure to prevent using in the 
                                // middle of configuration
                                synchronized(CCategorizationRules.class) {
                                    // if this rule has not been read yet, read it
                                    if (allCategorizationRules.containsKey(sRuleFileName) == false) {
                                            ReadRulesFromFile(sRuleFileName, bEncrypted);
                                    }

                                    // add the rule to this set, make sure it exists
                                    if (allCategorizationRules.containsKey(sRuleFileName)) {
                                        CCategorizationRule rule = (CCategorizationRule)allCategorizationRules.get(sRuleFileName);
                                        rule.setCategory(eRuleCategory);
                                        CategorizationRules.addElement(rule);
                                    }
                                    else {
                                        throw new ResponseMasterException("Error finding Rule in File=" + sRuleFileName);
                                    }
                                }
			}
			CMonitorManager.LogSystem("Finished reading categorization config file=" + aszRuleFiles[iRuleFile] + ", read " + nRules + " rules.");
		}
		CMonitorManager.LogSystem("Finished reading all categorization config files, " + CategorizationRules.size() + " active rules.");
    }
    

    // reads all the categorization rules for the given rule file
    protected void ReadRulesFromFile(String szRuleFileName, boolean bEncrypted) throws ResponseMasterException {
		// stream the rule file is read from
		InputStream inputStream = null;
                
                // include the rule name as part of the key so that the same file can be used multiple times, otherwise only
                // one of the rules will be accessible
                // because this also supports the old format that did not check for specific rules, assume it might be there,
                // if not assume not needed
                boolean bRuleNameSelected;
                String[] splitName = szRuleFileName.split(";");
                if (splitName.length > 1) {
                    bRuleNameSelected = true;
                    szRuleFileName = splitName[0];
                }
                else {
                    bRuleNameSelected = false;
                }
                                
                // need to load into dom manually so we can decrypt as necessary
		CMonitorManager.LogTrace("Reading categorization rules from " + szRuleFileName);
                Document xmlDocument;
                try {
                    String decryptedStream;

                    // decrypts if necessary
                    if (bEncrypted) {
                        // open and decrypt the stream
                        inputStream = new FileInputStream(szRuleFileName);
                        int availableBytes = inputStream.available();
                        byte[] decryptedBytes = CHelper.decrypt(inputStream, availableBytes);
                        decryptedStream = new String(decryptedBytes, "UnicodeLittle");
                    }
                    else {
                        // just read the unencrypted bytes
                        inputStream = new FileInputStream(szRuleFileName);
                        int availableBytes = inputStream.available();
                        byte[] plainTextBytes = new byte[availableBytes];
                        new java.io.DataInputStream(inputStream).readFully(plainTextBytes);
                        decryptedStream = new String(plainTextBytes, "UnicodeLittle");
                        // skip anything before the first angle bracket
                        int indexOfFirstAngleBracket = decryptedStream.indexOf("<");
                        if (indexOfFirstAngleBracket > 0) {
                            decryptedStream = decryptedStream.substring(indexOfFirstAngleBracket);
                        }
                    }

                    // convert the stream (either encrypted or decrypted) to DOM
                    xmlDocument = CXMLHelper.LoadStringIntoDOM(decryptedStream);
                }
                catch(com.lormevia.ResponseMaster.ResponseMasterException rme) {
                    CMonitorManager.LogError("Exception while reading or decrypting categorization rule file (" + szRuleFileName + ")", rme);
                    throw rme;
                }
                catch(Exception e) {
                    CMonitorManager.LogError("Exception while reading or decrypting categorization rule file (" + szRuleFileName + ")", e);
                    throw new ResponseMasterException("Exception while reading or decrypting categorization rule", e);
                }
                finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        }
                        catch(IOException ioe) {
                            CMonitorManager.LogWarning("Error closing categorization rule file (" + szRuleFileName + ")", ioe);
                        }
                    }
                }
		
                // read the rules
		NodeList elementRuleList = xmlDocument.getElementsByTagName("CategorizationRule");
		if (elementRuleList.getLength() == 0) {
			throw new ResponseMasterException("Expected at least one CategorizationRule element at the root of the categorization rule file(" + szRuleFileName + "); there were " + elementRuleList.getLength());
		}
                
		// for each rule item in the rules file
		for(int iRule=0; iRule<elementRuleList.getLength(); iRule++) { 			
			// create a new rule, read the contents from the file
                        CCategorizationRule pccrRule = new CCategorizationRule();
			pccrRule.ReadFromElement((Element)elementRuleList.item(iRule), szRuleFileName);
					
			// add the rule item to the collection for that set
                        String ruleKey = szRuleFileName;
                        if (bRuleNameSelected) {                        
                            ruleKey += ";" + pccrRule.Name();
                        }
			if (allCategorizationRules.containsKey(ruleKey)) {
				throw new ResponseMasterException("Duplicate rule, file = " + szRuleFileName + ", rule name=" + pccrRule.Name());
			}
			allCategorizationRules.put(ruleKey, pccrRule);
		}
		CMonitorManager.LogTrace("Finished reading categorization rule from " + szRuleFileName);
    }
    

    protected static void ReadOverrideRulesFromFile(String szOverridesFile) throws ResponseMasterException {
           CMonitorManager.LogTrace("Reading overrides to categorization rules from " + szOverridesFile);
           
           // reads the overrides file into the Document Object Model
           Document xmlDocument = CXMLHelper.LoadFileIntoDOM(szOverridesFile);

            // overall container element
           NodeList elementCatRulesList = xmlDocument.getElementsByTagName("CategorizationRules");
           if (elementCatRulesList.getLength() != 1) {
                   throw new ResponseMasterException("Expected one CategorizationRules element at the root of the categorization rule overrides file(" + szOverridesFile + "); there were " + elementCatRulesList.getLength());
           }

           // get the list of rule overides
           NodeList elementRuleList = ((Element)elementCatRulesList.item(0)).getElementsByTagName("Rule");
           if (elementRuleList.getLength() == 0) {
                   throw new ResponseMasterException("Expected at least one Rule element under the CategorizationRules root element in categorization overrides file(" + szOverridesFile + "); there were " + elementRuleList.getLength());
           }

           // read all the overrides
           for(int iRule=0; iRule<elementRuleList.getLength(); iRule++) { 			
               // gets the info for this rule
               Element elementRule = (Element)elementRuleList.item(iRule);

               // reads the rule name
               String sRuleName;
               sRuleName = CXMLHelper.getChildElementValue(elementRule, "RuleName", CXMLHelper.NO_DATA_DEFAULT_STRING, true);
               if (sRuleName == CXMLHelper.NO_DATA_DEFAULT_STRING) {
                       throw new ResponseMasterException("RuleName missing in rule override in " + szOverridesFile);
               }
               
               // reads the rule's category name
               String sCategory;
               sCategory = CXMLHelper.getChildElementValue(elementRule, "Category", CXMLHelper.NO_DATA_DEFAULT_STRING, true);
               if (sCategory == CXMLHelper.NO_DATA_DEFAULT_STRING) {
                       throw new ResponseMasterException("Category missing in rule override in " + szOverridesFile);
               }

               // convert the category name to the category id
               int eRuleCategory;
               try {
                       eRuleCategory = eCategories.GetCategoryIDFromName(sCategory);
               }
               catch (InvalidCategoryName icn) {
                       CMonitorManager.LogError("Bad category for categorization rule override in " + szOverridesFile, icn);
                       throw new ResponseMasterException("Bad category for categorization rule override", icn);
               }
               
               // find the rule and apply the category override to it, the name compare is case insensitive
               boolean bFoundRule = false;
               for(Enumeration enumRules = allCategorizationRules.elements(); enumRules.hasMoreElements(); ) {
                   CCategorizationRule rule = (CCategorizationRule)enumRules.nextElement();
                   if (rule.Name().equalsIgnoreCase(sRuleName)) {
                       bFoundRule = true;
                       CMonitorManager.LogSystem("Overriding category for rule=" + sRuleName + ", old category=" + eCategories.GetCategoryNameFromID(rule.getCategory()) + " new=" + sCategory);
                       rule.overrideCategory(eRuleCategory);
                       break;
                   }
               }
                       
               // if no rule matched the name, throw an exception
               if (bFoundRule == false) {
                   throw new ResponseMasterException("Rule not found in rules collection during override, rule name=" + sRuleName);
               }
           } // for each rule to override
                      
           CMonitorManager.LogTrace("Finished reading categorization rule overrides from " + szOverridesFile);
    }
     

    // classifies the message in the appropriate category
    protected void ApplyRules(CMessage message) {
		// start with no category
		int iCategory=eCategories.NotCategorized;
                
                // default to no rule matched
                message.SetField("Category", eCategories.GetCategoryNameFromID(eCategories.DefaultCategory));
                message.SetField("RuleMatched", "None");
		
		// apply the rules in order until one rule has a match
		for(Enumeration enumCategRules=CategorizationRules.elements(); enumCategRules.hasMoreElements(); ) {
			CCategorizationRule rule = (CCategorizationRule)enumCategRules.nextElement();
			
			// apply the rule, if it is true, mark the category and leave
			if (rule.ApplyRule(message)) {
				iCategory = rule.getCategory();
                                
                                // update the fields so rules can take action based on the fields
                                message.SetField("Category", eCategories.GetCategoryNameFromID(iCategory));
                                message.SetField("RuleMatched", rule.Name());
                                                                
				break;
			}
		} // for each rule
                
		// count the number of messages applied to each category
                if (iCategory==eCategories.NotCategorized) {
                    CMonitorManager.MessageCategorized(eCategories.DefaultCategory);
                }
                else {
                    CMonitorManager.MessageCategorized(iCategory);
                }
    }
 }
