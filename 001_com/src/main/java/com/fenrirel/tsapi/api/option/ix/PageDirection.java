/*
 * Defines two page-ordering values, each wrapping a string and registered by it in a static map,
 * and passes the chosen value to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.ix;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class PageDirection extends Option {

    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected PageDirection(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    /**
     * Returns null for text outside the two registered strings.
     */
    public static PageDirection fromValue(String value){

        return (PageDirection) registry.get(value);
    }
    
    public String toString(){
        return value;
    }  
    
    public static final PageDirection DOWN_THEN_ACROSS = new PageDirection("downThenAcross");
    public static final PageDirection ACROSS_THEN_DOWN = new PageDirection("acrossThenDown");

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}

}
