/*
 * Wraps a single Short, zero by default, and passes itself to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class ShortValue extends Option {
    private Short value = new Short((short) 0);

    public ShortValue() {
    }

    public ShortValue(Short value) {
        this.value = value;
    }

    public Short getValue() {
        return value;
    }

    public void setValue(Short value) {
        this.value = value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
