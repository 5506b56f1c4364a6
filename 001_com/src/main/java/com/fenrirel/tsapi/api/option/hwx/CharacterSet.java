package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

/** The fallback character set option, by the value the service names it with. */
public class CharacterSet extends Option {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected CharacterSet(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    public static synchronized CharacterSet fromValue(String value){
        CharacterSet option = (CharacterSet) registry.get(value);
        if (option == null) {
            option = new CharacterSet(value);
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
