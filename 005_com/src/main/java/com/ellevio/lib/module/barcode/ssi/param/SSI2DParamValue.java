package com.ellevio.lib.module.barcode.ssi.param;

import java.util.Locale;

public class SSI2DParamValue {

    private final SSI2DParamName name;
    private final Object value;

    public SSI2DParamValue(SSI2DParamName name, Object value) {
        this.name = name;
        this.value = value;
    }

    public SSI2DParamName getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s, [%s]", name, value);
    }
}
