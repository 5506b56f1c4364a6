/*
 * Wraps a single Double, zero by default. Unlike the other wrappers in this package, it dispatches
 * to the visitor's handleAlt method.
 */
package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class DoubleValue extends Option {
    private Double value = new Double(0);

    public DoubleValue() {
    }

    public DoubleValue(Double value) {
        this.value = value;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handleAlt(key, this);
	}
}
