/*
 * Provides two fill-order values, each registered by its string so fromValue maps text back to the
 * shared instance. It is not an Option and has no accept method.
 */
package com.fenrirel.tsapi.api.option.ix;

public class FillOrder {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected FillOrder(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    public static FillOrder fromValue(String value){

        // Returns null for any string that was never registered.
        return (FillOrder) registry.get(value);
    }

    public String toString(){
        return value;
    }
    
    public static final FillOrder FILL_ORDER_1 = new FillOrder("fillOrder-1");
    public static final FillOrder FILL_ORDER_2 = new FillOrder("fillOrder-2");

}
