package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

/** The markup flavour option, by the value the service names it with. */
public class OutputFormat extends Option {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected OutputFormat(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    public static synchronized OutputFormat fromValue(String value){
        OutputFormat option = (OutputFormat) registry.get(value);
        if (option == null) {
            option = new OutputFormat(value);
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
