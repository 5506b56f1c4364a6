package samurai.ws.axis.transform;

/** A document endpoint: its location and type (XML type IOSpec). */
public class TransformSpec implements java.io.Serializable {
    private TextOptions spec;
    private java.lang.String specType;

    public TransformSpec() {
    }

    public TextOptions getSpec() {
        return spec;
    }

    public void setSpec(TextOptions spec) {
        this.spec = spec;
    }

    public java.lang.String getSpecType() {
        return specType;
    }

    public void setSpecType(java.lang.String specType) {
        this.specType = specType;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TransformSpec.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "IOSpec"));
        org.apache.axis.description.FieldDesc field;
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("spec");
        field.setXmlName(new javax.xml.namespace.QName("", "spec"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("specType");
        field.setXmlName(new javax.xml.namespace.QName("", "specType"));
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
