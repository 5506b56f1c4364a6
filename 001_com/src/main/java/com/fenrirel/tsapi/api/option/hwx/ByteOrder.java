package com.fenrirel.tsapi.api.option.hwx;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

/** The character byte order option, by the value the service names it with. */
public class ByteOrder extends Option {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected ByteOrder(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    public static synchronized ByteOrder fromValue(String value){
        ByteOrder option = (ByteOrder) registry.get(value);
        if (option == null) {
            option = new ByteOrder(value);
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
