/*
 * Checked exception for a category name that cannot be found; it keeps the name for callers.
 */
package com.lormevia.ResponseMaster;

/**
 * The message is built from the name, and the name is also kept in CategoryName for callers to
 * inspect.
 */
public class InvalidCategoryName extends Exception {
    private static final long serialVersionUID = -1820421428705710735L;
    public String CategoryName;
    public InvalidCategoryName(String sCategoryName)
    {
        super("Could not find the category named " + sCategoryName);
        this.CategoryName=sCategoryName;
    }
}
