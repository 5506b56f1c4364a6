/*
 * Wraps a byte array, null by default, and passes itself to an OptionVisitor with a key.
 */
package com.fenrirel.tsapi.api.option.xsd;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.option.Option;

public class BytesValue extends Option{
    private byte[] value = null;

    public BytesValue() {
    }

    public BytesValue(byte[] value) {
        this.value = value;
    }

    /**
     * Each call builds a fresh copy, so changing the result leaves the stored array unchanged. An
     * empty array yields a new empty array. Note that the constructor and setValue keep the
     * caller's array itself.
     */
    public byte[] getValue() {
        if (this.value == null) {
            return null;
        }
        byte[] returnValue = new byte[this.value.length];
        for(int index = 0; index < this.value.length; index ++){
            returnValue[index] = this.value[index];
        }
        return returnValue;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

	public Object accept(OptionVisitor visitor, String key){
		return visitor.handle(key, this);
	}
}
