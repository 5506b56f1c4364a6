package com.fenrirel.tsapi.api.option;

import com.fenrirel.tsapi.api.OptionVisitor;

/** A text encoding, named as the service's TextEncoding names it (e.g. "UTF-8", "ISO-8859-1"). */
public class Encoding extends Option {
    private String name;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected Encoding(String name) {
        this.name = name;
        registry.put(this.name, this);
    }

    public static synchronized Encoding forName(String name) {
        Encoding encoding = (Encoding) registry.get(name);
        if (encoding == null) {
            encoding = new Encoding(name);
        }
        return encoding;
    }

    public String toString() {
        return name;
    }

    public static final Encoding UTF_8 = new Encoding("UTF-8");

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
