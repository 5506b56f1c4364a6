/*
 * Provides three colour-depth values, each registered by its string in a static map so fromValue
 * maps text back to the shared instance. It is not an Option and has no accept method.
 */
package com.fenrirel.tsapi.api.option.ix;

public class ColorDepth {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected ColorDepth(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    public static ColorDepth fromValue(String value){

        return (ColorDepth) registry.get(value);
    }

    public String toString(){
        return value;
    }
    
    public static final ColorDepth BLACK_WHITE_1BIT = new ColorDepth("blackWhite-1Bit");
    public static final ColorDepth PALETTE_8BIT = new ColorDepth("palette-8Bit");
    /**
     * ImageOptions uses this value as its default.
     */
    public static final ColorDepth RGB_24BIT= new ColorDepth("rgb-24Bit");
}
