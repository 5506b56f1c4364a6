/*
 * Defines a small closed set of advance-direction values, each wrapping one string, and maps that
 * string back to its shared instance through a static map. As an Option, each value hands itself
 * to an OptionVisitor along with a caller-given key.
 */
package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class AdvanceDirection extends Option {
    private String value;
    /**
     * Must stay above the constants, because static fields initialise in text order and each
     * constructor call writes into this map.
     */
    private static java.util.HashMap registry = new java.util.HashMap();

    protected AdvanceDirection(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    /**
     * Returns null for any string not registered, such as "advancedown".
     */
    public static AdvanceDirection fromValue(String value){

        return (AdvanceDirection) registry.get(value);
    }

    public String toString(){
        return value;
    }
    
    public static final AdvanceDirection ADVANCE_ACROSS = new AdvanceDirection("advanceAcross");
    public static final AdvanceDirection ADVANCE_DOWN = new AdvanceDirection("advanceDown");

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}

}
