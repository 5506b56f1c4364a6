package com.ellevio.lib.module.barcode.spc.param;

import com.ellevio.lib.module.barcode.spc.type.ResponseType;

import java.util.Locale;

public class SPCParamValue {

    private final SPCParamName name;
    private final Object value;
    private final ResponseType type;

    public SPCParamValue(SPCParamName name, Object value, ResponseType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public SPCParamName getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s, [%s], %s", name, value, type);
    }
}
