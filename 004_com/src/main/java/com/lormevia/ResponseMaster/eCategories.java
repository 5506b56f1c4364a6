/*
 * Holds the process-wide category table, loaded from one or more XML files. ReadFromFiles gives
 * each distinct category name a dense integer id in read order. It fills the name-to-id map and
 * the id-indexed definition array, then checks parent references. The lookup methods translate
 * between names, ids and definitions using this shared static state, so they only give real
 * results after a successful ReadFromFiles; shutdown empties the name map.
 */
package com.lormevia.ResponseMaster;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class eCategories {
	public static int NUM_CATEGORIES = 0;
	/**
	 * Index of the last category read with a non-zero IsDefault; if none is marked, it keeps its
	 * previous value, initially 0.
	 */
	public static int DefaultCategory = 0;
	public static final int NotCategorized = 987654321;

	/**
	 * Maps a category name, matched case-sensitively, to its index in CategoryDefinitions; only
	 * shutdown clears it, ReadFromFiles does not.
	 */
	private static Hashtable<String, Integer> CategoryIdLookup = new Hashtable<String, Integer>();

	private static CategoryDefinition CategoryDefinitions[] = null;

	protected static void shutdown() {
		CMonitorManager.LogTrace("Shutting down categories");
		CategoryIdLookup.clear();
	}

	public static boolean FromIsOriginalToForCategory(int categoryId)
	{
		// Ids outside 0..NUM_CATEGORIES-1 report false rather than throwing.
		if(categoryId >= 0 && categoryId < NUM_CATEGORIES)
		{
			return CategoryDefinitions[categoryId].FromIsOriginalTo;
		}
		else
		{
			return false;
		}
	}
	
	public static void ReadFromFiles(String[] categoryFiles) throws ResponseMasterException {
		CMonitorManager.LogSystem("Reading Category types from " + categoryFiles.length + " files");
		
		Vector<CategoryDefinition> CategoryDefinitionsVec = new Vector<CategoryDefinition>();
		
		NUM_CATEGORIES = 0;
		
		// Ids continue across files. If the first file defines X and Y and the second defines Y
		// and Z, then X=0, Y=1 and Z=2, and the second Y is skipped with a log line.
		for(String file : categoryFiles) {
			CMonitorManager.LogSystem("Reading Category types from file=" + file);
			
			Document doc = CXMLHelper.LoadFileIntoDOM(file);
	
			// Read the main root
			NodeList mainList = doc.getElementsByTagName("Categories");
			if(mainList.getLength() != 1) {
				throw new ResponseMasterException("Expected one Categories element at the root of the categories definition file; there were " + mainList.getLength());
			}
		
			NodeList creationList = ((Element)mainList.item(0)).getElementsByTagName("Category");
	
			for(int catNum = 0; catNum < creationList.getLength(); catNum++) {
				Element category = (Element)creationList.item(catNum);
				final String emptyJunkString = "asdkjdf1398alsjdo389ur10jalsdkk";
				
				// The sentinel is passed as the default, and a result equal to it is treated as a
				// missing Name.
				String name = CXMLHelper.getChildElementValue(category, "Name", emptyJunkString);
				if(name.equals(emptyJunkString)) {
					throw new ResponseMasterException("Name missing for category definition");
				}
	
				if(CategoryIdLookup.containsKey(name)) {
					// already defined
					CMonitorManager.LogSystem("Ignoring duplicate category definition for category=" + name);
					continue;
				}
	
				// The default passed is 1, so the flag falls back to true unless the element gives
				// 0.
				boolean FromIsOriginalTo = 0 != CXMLHelper.getChildElementValue(category, "OriginalAddressIsFrom", 1);
				boolean IsDefault = 0 != CXMLHelper.getChildElementValue(category, "IsDefault", 0);
				if(IsDefault) {
					DefaultCategory = NUM_CATEGORIES;
				}
					
				String parentName = CXMLHelper.getChildElementValue(category, "ParentCategory", null);
					
				CategoryDefinition newCategory = new CategoryDefinition(name, FromIsOriginalTo, parentName);
				CMonitorManager.LogSystem("Category Name=" + newCategory.CategoryName + ", OriginalAddressIsFrom=" + newCategory.FromIsOriginalTo + ", IsDefault=" + IsDefault + ", Parent=" + newCategory.ParentCategoryName);
			
				// The id is the current count, so it equals the definition's position in the
				// vector and later in the array.
				CategoryIdLookup.put(name, new Integer(NUM_CATEGORIES));
				
				CategoryDefinitionsVec.add(newCategory);
				++NUM_CATEGORIES;
			}
		}
		
		if(NUM_CATEGORIES == 0) {
			throw new ResponseMasterException("Expected at least one Category to be defined.");
		}
		
		// Copying in vector order makes CategoryDefinitions[id] the definition whose id was stored
		// in the lookup.
		CategoryDefinitions = new CategoryDefinition[NUM_CATEGORIES];
		CategoryDefinitionsVec.copyInto(CategoryDefinitions);
		
		int idx = 0;		
		// Parents are checked only after every file is loaded, so a category may name a parent
		// defined later or in another file; only the parent name Default is exempt from the
		// lookup.
		while(idx < CategoryDefinitions.length) {
			CategoryDefinition catDef = CategoryDefinitions[idx];
			if(!catDef.ParentCategoryName.equals("Default") && !CategoryIdLookup.containsKey(catDef.ParentCategoryName)) {
				CMonitorManager.LogError("Parent cateogry=" + catDef.ParentCategoryName + " is missing (for cat=" + catDef.CategoryName + ")");
				throw new ResponseMasterException("Parent cateogry=" + catDef.ParentCategoryName + " is missing (for cat=" + catDef.CategoryName + ")");
			}
			++idx;
		}
		
		CMonitorManager.LogSystem("Read " + NUM_CATEGORIES + " Category types");
		CMonitorManager.CategoryDefinitionsLoaded();
	}
	
	public static int GetCategoryIDFromName(String categoryName) throws InvalidCategoryName {
		if(CategoryIdLookup.containsKey(categoryName)) {
			return CategoryIdLookup.get(categoryName).intValue();
		}
		else {
			throw new InvalidCategoryName(categoryName);
		}
	}

	public static String GetCategoryNameFromID(int categoryID)
	{
		// Out-of-range ids give "Unknown" here, whereas GetCategoryDefinitionFromID throws for
		// them.
		if(categoryID >= 0 && categoryID < NUM_CATEGORIES)
		{
			return CategoryDefinitions[categoryID].CategoryName;
		}
		else
		{
			return "Unknown";
		}
	}

	protected static CategoryDefinition GetCategoryDefinitionFromID(int categoryID) throws ResponseMasterException {
		if(categoryID >= 0 && categoryID < NUM_CATEGORIES) {
			return CategoryDefinitions[categoryID];
		}
		else {
			throw new ResponseMasterException("Category id out of bounds, id=" + categoryID);
		}
	}
	
}
