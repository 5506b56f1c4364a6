package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

/** The XML definition method option, by the value the service names it with. */
public class DefinitionType extends Option {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected DefinitionType(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    public static synchronized DefinitionType fromValue(String value){
        DefinitionType option = (DefinitionType) registry.get(value);
        if (option == null) {
            option = new DefinitionType(value);
        }
        return option;
    }

    public String toString(){
        return value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
