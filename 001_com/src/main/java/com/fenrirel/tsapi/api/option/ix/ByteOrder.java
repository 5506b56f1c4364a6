/*
 * Provides two byte-order values, each registered by its string so fromValue maps text back to the
 * shared instance. It is not an Option and has no accept method.
 */
package com.fenrirel.tsapi.api.option.ix;

public class ByteOrder {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected ByteOrder(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    /**
     * Returns null for any string that was never registered.
     */
    public static ByteOrder fromValue(String value){

        return (ByteOrder) registry.get(value);
    }

    public String toString(){
        return value;
    }
    
    public static final ByteOrder BIG_ENDIAN = new ByteOrder("big-endian");
    public static final ByteOrder LITTLE_ENDIAN = new ByteOrder("little-endian");
}
