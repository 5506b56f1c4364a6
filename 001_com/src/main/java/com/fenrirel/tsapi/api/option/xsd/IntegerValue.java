/*
 * Wraps a single Integer, zero by default, and passes itself to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class IntegerValue extends Option {
    private Integer value = new Integer(0);

    public IntegerValue() {
    }

    public IntegerValue(Integer value) {
        this.value = value;
    }

    /**
     * Boxes the primitive and delegates to the Integer constructor.
     */
    public IntegerValue(int value) {
        this(new Integer(value));
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}

}
