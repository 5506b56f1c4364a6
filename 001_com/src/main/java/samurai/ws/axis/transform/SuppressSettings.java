/*
 * A bean holding three optional suppression flags, mapped to and from XML by Axis. The static
 * block builds the type description that the Bean serializer and deserializer use to bind each
 * property to its element. Each flag is a nullable Boolean, so "not sent" is kept apart from true
 * and false.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;

public class SuppressSettings implements Serializable {
    private Boolean suppressSize;
    private Boolean suppressColor;
    private Boolean suppressFace;

    private Object __equalsCalc = null;
    private boolean __hashCodeCalc = false;

    private static org.apache.axis.description.TypeDesc typeDesc =
            new org.apache.axis.description.TypeDesc(samurai.ws.axis.transform.SuppressSettings.class);

    static {
        org.apache.axis.description.FieldDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("suppressSize");
        elemField.setXmlName(new javax.xml.namespace.QName("", "suppressSize"));
        elemField.setMinOccursIs0(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("suppressColor");
        elemField.setXmlName(new javax.xml.namespace.QName("", "suppressColor"));
        elemField.setMinOccursIs0(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("suppressFace");
        elemField.setXmlName(new javax.xml.namespace.QName("", "suppressFace"));
        elemField.setMinOccursIs0(true);
        typeDesc.addFieldDesc(elemField);
    }

    public Boolean getSuppressSize() {
        return suppressSize;
    }

    public void setSuppressSize(Boolean suppressSize) {
        this.suppressSize = suppressSize;
    }

    public Boolean getSuppressColor() {
        return suppressColor;
    }

    public void setSuppressColor(Boolean suppressColor) {
        this.suppressColor = suppressColor;
    }

    public Boolean getSuppressFace() {
        return suppressFace;
    }

    public void setSuppressFace(Boolean suppressFace) {
        this.suppressFace = suppressFace;
    }

    /**
     * The method is synchronized because it uses the instance field __equalsCalc as a reentrancy
     * guard.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof samurai.ws.axis.transform.SuppressSettings))
            return false;
        samurai.ws.axis.transform.SuppressSettings other = (samurai.ws.axis.transform.SuppressSettings) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // If a comparison is already running on this object, a nested call returns only whether it
        // is comparing the same object. This stops endless recursion through cyclic object graphs.
        // The field is cleared again once the comparison ends.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Two flags match when both are null or both hold equal Boolean values. So null and FALSE
        // count as different.
        _equals = true &&
                ((this.suppressSize == null &&
                        other.getSuppressSize() == null) ||
                        (this.suppressSize != null &&
                                this.suppressSize.equals(other.getSuppressSize()))) &&
                ((this.suppressColor == null &&
                        other.getSuppressColor() == null) ||
                        (this.suppressColor != null &&
                                this.suppressColor.equals(other.getSuppressColor()))) &&
                ((this.suppressFace == null &&
                        other.getSuppressFace() == null) ||
                        (this.suppressFace != null &&
                                this.suppressFace.equals(other.getSuppressFace())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * The __hashCodeCalc flag breaks recursion: a nested call during hashing returns 0.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The hash is 1 plus the Boolean hashes of the non-null flags. For example,
        // suppressSize=TRUE with the other two null gives 1 + 1231 = 1232, and all null gives 1.
        int _hashCode = 1;
        if (getSuppressSize() != null) {
            _hashCode += getSuppressSize().hashCode();
        }
        if (getSuppressColor() != null) {
            _hashCode += getSuppressColor().hashCode();
        }
        if (getSuppressFace() != null) {
            _hashCode += getSuppressFace().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * This returns a new Axis BeanSerializer on each call. It writes the properties using the
     * element names registered in typeDesc.
     */
    public static org.apache.axis.encoding.Serializer
    getSerializer(String mechType, Class _javaType, javax.xml.namespace.QName _xmlType) {
        return new org.apache.axis.encoding.ser.BeanSerializer(
                _javaType, _xmlType, typeDesc);
    }

    /**
     * This is the reverse of getSerializer. Elements are matched back to the setters through the
     * same typeDesc.
     */
    public static org.apache.axis.encoding.Deserializer
    getDeserializer(String mechType, Class _javaType, javax.xml.namespace.QName _xmlType) {
        return new org.apache.axis.encoding.ser.BeanDeserializer(
                _javaType, _xmlType, typeDesc);
    }
}
