/*
 * A category record holding its name, a from/original-to flag and a parent category name, which
 * the constructor never leaves null or empty.
 */
package com.lormevia.ResponseMaster;

public class CategoryDefinition {
	public String CategoryName;
	public boolean FromIsOriginalTo;
	public String ParentCategoryName;
	protected CategoryDefinition(String sCategoryName,boolean bFromIsOriginalTo,String sParentCategoryName)
	{
		CategoryName=sCategoryName;
		FromIsOriginalTo=bFromIsOriginalTo;
		// A null or empty parent name becomes "Default", so ParentCategoryName always has a value.
		if (sParentCategoryName==null || sParentCategoryName.length()==0)
		{
			this.ParentCategoryName="Default";
		}
		else
		{
			this.ParentCategoryName=sParentCategoryName;
		}
	}
}
