/*
 * Wraps a single Long, zero by default, and passes itself to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class LongIndexValue extends Option {
    private Long value = new Long(0);

    public LongIndexValue() {
    }

    public LongIndexValue(Long value) {
        this.value = value;
    }

    /**
     * Boxes the primitive and delegates to the Long constructor.
     */
    public LongIndexValue(long value) {
        this(new Long(value));
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
