package samurai.ws.axis.transform;

import java.io.Serializable;

public class SuppressSettings implements Serializable {
    private Boolean suppressSize;
    private Boolean suppressColor;
    private Boolean suppressFace;

    private Object __equalsCalc = null;
    private boolean __hashCodeCalc = false;

    private static org.apache.axis.description.b typeDesc =
            new org.apache.axis.description.b(samurai.ws.axis.transform.SuppressSettings.class);

    static {
        org.apache.axis.description.h elemField = new org.apache.axis.description.a();
        elemField.a("suppressSize");
        elemField.a(new javax.xml.namespace.QName("", "suppressSize"));
        elemField.a(true);
        typeDesc.a(elemField);
        elemField = new org.apache.axis.description.a();
        elemField.a("suppressColor");
        elemField.a(new javax.xml.namespace.QName("", "suppressColor"));
        elemField.a(true);
        typeDesc.a(elemField);
        elemField = new org.apache.axis.description.a();
        elemField.a("suppressFace");
        elemField.a(new javax.xml.namespace.QName("", "suppressFace"));
        elemField.a(true);
        typeDesc.a(elemField);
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

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof samurai.ws.axis.transform.SuppressSettings))
            return false;
        samurai.ws.axis.transform.SuppressSettings other = (samurai.ws.axis.transform.SuppressSettings) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = super.equals(obj) &&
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

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = super.hashCode();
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

    public static org.apache.axis.description.b getTypeDesc() {
        return typeDesc;
    }

    public static org.apache.axis.encoding.o
    getSerializer(String mechType, Class _javaType, javax.xml.namespace.QName _xmlType) {
        return new org.apache.axis.encoding.ser.s(
                _javaType, _xmlType, typeDesc);
    }

    public static org.apache.axis.encoding.c
    getDeserializer(String mechType, Class _javaType, javax.xml.namespace.QName _xmlType) {
        return new org.apache.axis.encoding.ser.bc(
                _javaType, _xmlType, typeDesc);
    }
}
