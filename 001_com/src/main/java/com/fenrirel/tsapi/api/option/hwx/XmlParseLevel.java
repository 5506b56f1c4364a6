/*
 * Defines named XML parse levels, each wrapping a string and registered by that string in a static
 * map, and passes the chosen level to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class XmlParseLevel extends Option {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected XmlParseLevel(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    /**
     * Never returns null: an unregistered string, such as "lenient", builds a new instance, which
     * the constructor registers, so later calls with that text return the same object.
     */
    public static XmlParseLevel fromValue(String value){
        XmlParseLevel level = (XmlParseLevel) registry.get(value);
        if (level == null) {
            level = new XmlParseLevel(value);
        }

        return level;
    }

    public String toString(){
        return value;
    }
    
    public static final XmlParseLevel NONE = new XmlParseLevel("none");
    public static final XmlParseLevel WELL_FORMED = new XmlParseLevel("well-formed");
    public static final XmlParseLevel STRICT_DTD = new XmlParseLevel("strictDTD");
    
	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
