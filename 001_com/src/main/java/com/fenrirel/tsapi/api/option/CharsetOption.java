package com.fenrirel.tsapi.api.option;

import com.fenrirel.tsapi.api.OptionVisitor;

/** A string together with the encoding it is sent in. */
public class CharsetOption extends Option {
    private String name;
    private Encoding charset;

    public CharsetOption(String name, Encoding charset) {
        this.name = name;
        this.charset = charset;
    }

    public String getName() {
        return name;
    }

    public Encoding getCharset() {
        return charset;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
