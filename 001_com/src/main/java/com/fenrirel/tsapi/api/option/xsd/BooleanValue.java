/*
 * Wraps a single Boolean that defaults to FALSE and passes itself to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class BooleanValue extends Option {
    private Boolean value = Boolean.FALSE;

    /**
     * These shared instances are mutable, so setValue on one changes it for every holder.
     */
    public static final BooleanValue TRUE_VALUE = new BooleanValue(Boolean.TRUE);
    public static final BooleanValue FALSE_VALUE = new BooleanValue(Boolean.FALSE);


    public BooleanValue() {
    }

    /**
     * Stores the argument as given, so null is possible here.
     */
    public BooleanValue(Boolean value) {
        this.value = value;
    }

    /**
     * The constructor that takes in a boolean primitive type will automaticaly convert
     * if to an Boolean object
     *
     * @param value
     */
    public BooleanValue(boolean value) {
        if (value) {
            this.value = Boolean.TRUE;
        } else {
            this.value = Boolean.FALSE;
        }
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }

    /**
     * Requires a non-null value, because it calls toString on the stored object.
     */
    public String toString(){
        return this.value.toString();
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
