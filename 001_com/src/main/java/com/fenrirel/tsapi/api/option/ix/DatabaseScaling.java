/*
 * Defines four database scaling values, each wrapping a string and registered by it in a static
 * map, and passes the chosen value to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.ix;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class DatabaseScaling extends Option{
    private String value;
    /**
     * Declared before the constants so that it already exists when their constructors call put.
     */
    private static java.util.HashMap registry = new java.util.HashMap();

    /**
     * A second instance built with an existing string replaces the earlier entry, so fromValue
     * would then return the newer object.
     */
    protected DatabaseScaling(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    /**
     * Returns null for unregistered text, including the "ss" strings of SpreadsheetScaling.
     */
    public static DatabaseScaling fromValue(String value){

        return (DatabaseScaling) registry.get(value);
    }

    public String toString(){
        return value;
    }
    
    public static final DatabaseScaling DB_NO_SCALING = new DatabaseScaling("dbNoScaling");
    public static final DatabaseScaling DB_FIT_TO_PAGE = new DatabaseScaling("dbFitToPage");
    public static final DatabaseScaling DB_FIT_TO_WIDTH = new DatabaseScaling("dbFitToWidth");
    public static final DatabaseScaling DB_FIT_TO_HEIGHT = new DatabaseScaling("dbFitToHeight");

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
