package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class LongValue extends Option {
    private Long value = new Long(0);

    public LongValue() {
    }

    public LongValue(Long value) {
        this.value = value;
    }

    /**
     * The constructor that takes in a long primitive type will automaticaly convert
     * if to an Long object
     *
     * @param value
     */
    public LongValue(long value) {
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
