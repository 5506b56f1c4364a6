/*
 * Provides six compression-type values, each registered by its string in a static map so fromValue
 * maps text back to the shared instance. It is not an Option and has no accept method.
 */
package com.fenrirel.tsapi.api.option.ix;

public class CompressionType {
    private String value;
    private static java.util.HashMap registry = new java.util.HashMap();

    protected CompressionType(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue(){
        return value;
    }

    /**
     * Lookup uses String equality, so case matters: "lzw" returns null while "LZW" returns the LZW
     * constant.
     */
    public static CompressionType fromValue(String value){

        return (CompressionType) registry.get(value);
    }

    public String toString(){
        return value;
    }
    
    public static final CompressionType NO_COMPRESSION = new CompressionType("noCompression");
    /**
     * ImageOptions uses this value as its default.
     */
    public static final CompressionType PACKBITS = new CompressionType("packbits");
    public static final CompressionType LZW = new CompressionType("LZW");
    public static final CompressionType CCITT_1D = new CompressionType("CCITT-1D") ;
    public static final CompressionType CCITT_GROUP3_FAX = new CompressionType("CCITT-Group3-Fax");
    public static final CompressionType CCITT_GROUP4_FAX = new CompressionType("CCITT-Group4-Fax");
}
