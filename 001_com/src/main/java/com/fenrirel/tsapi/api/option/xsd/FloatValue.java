package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class FloatValue extends Option {
    private Float value = new Float(0);

    public FloatValue() {
    }

    public FloatValue(Float value) {
        this.value = value;
    }

    /**
     * The constructor that takes in a float primitive type will automaticaly convert
     * if to an float object
     *
     * @param value
     */
    public FloatValue(float value) {
        this(new Float(value));
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
