package samurai.ws.axis.transform;

/** The default font (XML type defaultFont). */
public class FontInfo implements java.io.Serializable {
    private java.lang.String fontName;
    private org.apache.axis.types.UnsignedShort height;

    public FontInfo() {
    }

    public java.lang.String getFontName() {
        return fontName;
    }

    public void setFontName(java.lang.String fontName) {
        this.fontName = fontName;
    }

    public org.apache.axis.types.UnsignedShort getHeight() {
        return height;
    }

    public void setHeight(org.apache.axis.types.UnsignedShort height) {
        this.height = height;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(FontInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "defaultFont"));
        org.apache.axis.description.FieldDesc field;
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("fontName");
        field.setXmlName(new javax.xml.namespace.QName("", "fontName"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("height");
        field.setXmlName(new javax.xml.namespace.QName("", "height"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, java.lang.Class _javaType, javax.xml.namespace.QName _xmlType) {
        return new org.apache.axis.encoding.ser.BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, java.lang.Class _javaType, javax.xml.namespace.QName _xmlType) {
        return new org.apache.axis.encoding.ser.BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
