/*
 * Wraps a single Byte, zero by default, and passes itself to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class ByteValue extends Option {
    private Byte value = new Byte((byte) 0);

    public ByteValue() {
    }

    public ByteValue(Byte value) {
        this.value = value;
    }

    public Byte getValue() {
        return value;
    }

    public void setValue(Byte value) {
        this.value = value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
