// Stand-in base of the Motorola LLRP extension enumerations (not in ltkjava, served by no
// registry): a byte value with a name for each value.
package org.llrp.ltk.generated.custom.enumerations;

import java.util.Arrays;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public abstract class MotoEnumeration extends UnsignedByte implements LLRPEnumeration {
    private final String[] names;

    protected MotoEnumeration(String[] names, int value) {
        super(value);
        this.names = names;
    }

    protected MotoEnumeration(String[] names, LLRPBitList bits) {
        super(bits);
        this.names = names;
    }

    public boolean isValidValue(int value) {
        return value >= 0 && value < names.length;
    }

    public int getValue(String name) {
        return Arrays.asList(names).indexOf(name);
    }

    public String getName(int value) {
        return isValidValue(value) ? names[value] : null;
    }

    public boolean isValidName(String name) {
        return getValue(name) >= 0;
    }

    public void set(String name) {
        set(getValue(name));
    }

    public void set(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return getName(value);
    }
}
