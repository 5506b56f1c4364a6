package com.ibm.jvm.dump.format;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A C structure type known to the viewer: its fields with their offsets and types. The types
 * are loaded by {@link CTypeFile}.
 */
public class CType {

    protected static Map<String, CType> types = new HashMap<>();

    protected String name;
    /** field name to {offset, field type name or null} */
    protected Map<String, Object[]> fields = new LinkedHashMap<>();

    protected CType(String name) {
        this.name = name;
    }

    public static CType find(String name) {
        return types.get(name);
    }
}
