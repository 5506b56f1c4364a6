/*
 * Wraps a single String, null by default, and passes itself to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class StringValue extends Option {
    private String value = null;

    public StringValue() {

    }

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}

}
