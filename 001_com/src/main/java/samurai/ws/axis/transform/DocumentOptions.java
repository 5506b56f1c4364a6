package samurai.ws.axis.transform;

/** Cell headings switches (XML type CellHeadings). */
public class DocumentOptions implements java.io.Serializable {
    private java.lang.Boolean spreadsheetAndDatabaseOff;
    private java.lang.Boolean wordProcessingOn;

    public DocumentOptions() {
    }

    public java.lang.Boolean getSpreadsheetAndDatabaseOff() {
        return spreadsheetAndDatabaseOff;
    }

    public void setSpreadsheetAndDatabaseOff(java.lang.Boolean spreadsheetAndDatabaseOff) {
        this.spreadsheetAndDatabaseOff = spreadsheetAndDatabaseOff;
    }

    public java.lang.Boolean getWordProcessingOn() {
        return wordProcessingOn;
    }

    public void setWordProcessingOn(java.lang.Boolean wordProcessingOn) {
        this.wordProcessingOn = wordProcessingOn;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DocumentOptions.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "CellHeadings"));
        org.apache.axis.description.FieldDesc field;
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("spreadsheetAndDatabaseOff");
        field.setXmlName(new javax.xml.namespace.QName("", "spreadsheetAndDatabaseOff"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("wordProcessingOn");
        field.setXmlName(new javax.xml.namespace.QName("", "wordProcessingOn"));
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
