package samurai.ws.axis.transform;

/** Character attributes (XML type CharacterAttributes). */
public class CharacterFormat implements java.io.Serializable {
    private java.lang.Boolean bold;
    private java.lang.Boolean italic;
    private java.lang.Boolean underline;
    private java.lang.Boolean doubleUnderline;
    private java.lang.Boolean outline;
    private java.lang.Boolean strikeout;
    private java.lang.Boolean smallCaps;
    private java.lang.Boolean allCaps;
    private java.lang.Boolean hidden;
    private java.lang.Boolean originalCharset;

    public CharacterFormat() {
    }

    public java.lang.Boolean getBold() {
        return bold;
    }

    public void setBold(java.lang.Boolean bold) {
        this.bold = bold;
    }

    public java.lang.Boolean getItalic() {
        return italic;
    }

    public void setItalic(java.lang.Boolean italic) {
        this.italic = italic;
    }

    public java.lang.Boolean getUnderline() {
        return underline;
    }

    public void setUnderline(java.lang.Boolean underline) {
        this.underline = underline;
    }

    public java.lang.Boolean getDoubleUnderline() {
        return doubleUnderline;
    }

    public void setDoubleUnderline(java.lang.Boolean doubleUnderline) {
        this.doubleUnderline = doubleUnderline;
    }

    public java.lang.Boolean getOutline() {
        return outline;
    }

    public void setOutline(java.lang.Boolean outline) {
        this.outline = outline;
    }

    public java.lang.Boolean getStrikeout() {
        return strikeout;
    }

    public void setStrikeout(java.lang.Boolean strikeout) {
        this.strikeout = strikeout;
    }

    public java.lang.Boolean getSmallCaps() {
        return smallCaps;
    }

    public void setSmallCaps(java.lang.Boolean smallCaps) {
        this.smallCaps = smallCaps;
    }

    public java.lang.Boolean getAllCaps() {
        return allCaps;
    }

    public void setAllCaps(java.lang.Boolean allCaps) {
        this.allCaps = allCaps;
    }

    public java.lang.Boolean getHidden() {
        return hidden;
    }

    public void setHidden(java.lang.Boolean hidden) {
        this.hidden = hidden;
    }

    public java.lang.Boolean getOriginalCharset() {
        return originalCharset;
    }

    public void setOriginalCharset(java.lang.Boolean originalCharset) {
        this.originalCharset = originalCharset;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CharacterFormat.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "CharacterAttributes"));
        org.apache.axis.description.FieldDesc field;
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("bold");
        field.setXmlName(new javax.xml.namespace.QName("", "bold"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("italic");
        field.setXmlName(new javax.xml.namespace.QName("", "italic"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("underline");
        field.setXmlName(new javax.xml.namespace.QName("", "underline"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("doubleUnderline");
        field.setXmlName(new javax.xml.namespace.QName("", "doubleUnderline"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("outline");
        field.setXmlName(new javax.xml.namespace.QName("", "outline"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("strikeout");
        field.setXmlName(new javax.xml.namespace.QName("", "strikeout"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("smallCaps");
        field.setXmlName(new javax.xml.namespace.QName("", "smallCaps"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("allCaps");
        field.setXmlName(new javax.xml.namespace.QName("", "allCaps"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("hidden");
        field.setXmlName(new javax.xml.namespace.QName("", "hidden"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("originalCharset");
        field.setXmlName(new javax.xml.namespace.QName("", "originalCharset"));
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
