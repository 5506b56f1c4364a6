/*
 * Defines six spreadsheet scaling values, each wrapping an "ss"-prefixed string and registered by
 * it in a static map, and passes the chosen value to an OptionVisitor with a key. Its map is
 * separate from DatabaseScaling's, so each class resolves only its own strings.
 */
package com.fenrirel.tsapi.api.option.ix;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class SpreadsheetScaling extends Option{

    private String value;
    /**
     * Declared before the constants so that it already exists when their constructors call put.
     */
    private static java.util.HashMap registry = new java.util.HashMap();

    protected SpreadsheetScaling(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    /**
     * For example, "ssFitToPage" returns FIT_TO_PAGE, while "dbFitToPage" returns null here.
     */
    public static SpreadsheetScaling fromValue(String value){

        return (SpreadsheetScaling) registry.get(value);
    }

    public String toString(){
        return value;
    }
    
    public static final SpreadsheetScaling NO_SCALING = new SpreadsheetScaling("ssNoScaling");
    public static final SpreadsheetScaling FIT_TO_PAGE = new SpreadsheetScaling("ssFitToPage");
    public static final SpreadsheetScaling FIT_TO_WIDTH = new SpreadsheetScaling("ssFitToWidth");
    public static final SpreadsheetScaling FIT_TO_HEIGHT = new SpreadsheetScaling("ssFitToHeight");
    public static final SpreadsheetScaling SCALE_BY_PERCENTAGE = new SpreadsheetScaling("ssScaleByPercentage");
    public static final SpreadsheetScaling FIT_TO_PAGES = new SpreadsheetScaling("ssFitToPages");

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
