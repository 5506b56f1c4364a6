/*
 * Bean for a piece of text together with an optional encoding and an optional base64 flag, which
 * Axis maps to and from XML. All three fields are nullable and are declared as optional elements
 * in the static TypeDesc, which both the serializer and deserializer factories use. equals
 * compares the fields, with charset compared through TextEncoding's identity equality, and
 * hashCode adds up their hashes. Per-instance guard fields stop a re-entrant call on the same
 * object.
 */
package samurai.ws.axis.transform;

import org.apache.axis.encoding.ser.BeanDeserializer;

public class TextOptions  implements java.io.Serializable {
    private java.lang.String value;

    /**
     * Since TextEncoding values resolve to registered instances, two options naming the same
     * encoding hold the same object here and compare equal.
     */
    private TextEncoding charset;

    private java.lang.Boolean base64;

    /**
     * Holds the object under comparison while equals runs on this instance, and is null otherwise.
     */
    private java.lang.Object equalsGuard = null;
    /**
     * True only while hashCode is running on this instance.
     */
    private boolean hashGuard = false;

    public TextOptions() {
    }

    /**
     * Gets the value value for this TextOptions.
     * 
     * @return value
     */
    public java.lang.String getValue() {
        return value;
    }


    /**
     * Sets the value value for this TextOptions.
     * 
     * @param value
     */
    public void setValue(java.lang.String value) {
        this.value = value;
    }


    /**
     * Gets the charset value for this TextOptions.
     * 
     * @return charset
     */
    public TextEncoding getCharset() {
        return charset;
    }


    /**
     * Sets the charset value for this TextOptions.
     * 
     * @param charset
     */
    public void setCharset(TextEncoding charset) {
        this.charset = charset;
    }


    /**
     * Gets the base64 value for this TextOptions.
     * 
     * @return base64
     */
    public java.lang.Boolean getBase64() {
        return base64;
    }


    /**
     * Sets the base64 value for this TextOptions.
     * 
     * @param base64
     */
    public void setBase64(java.lang.Boolean base64) {
        this.base64 = base64;
    }

    /**
     * Synchronized because the guard fields are instance state: another thread waits here, while a
     * re-entrant call from the same thread reaches the guard.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof TextOptions)) return false;
        TextOptions other = (TextOptions) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A re-entrant call during a running comparison is true only against that same object,
        // which keeps a cycle from recursing.
        if (equalsGuard != null) {
            return (equalsGuard == obj);
        }
        equalsGuard = obj;
        boolean _equals;
        // A field matches when both sides are null or when equals holds. For value that is a
        // string comparison; for charset it is identity of the TextEncoding instance.
        _equals = true && 
            ((this.value==null && other.getValue()==null) || 
             (this.value!=null &&
              this.value.equals(other.getValue()))) &&
            ((this.charset==null && other.getCharset()==null) || 
             (this.charset!=null &&
              this.charset.equals(other.getCharset()))) &&
            ((this.base64==null && other.getBase64()==null) || 
             (this.base64!=null &&
              this.base64.equals(other.getBase64())));
        equalsGuard = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (hashGuard) {
            return 0;
        }
        hashGuard = true;
        // Worked case: value "A" hashes to 65, charset null adds nothing, and base64 TRUE adds
        // 1231, giving 1 + 65 + 1231 = 1297.
        int _hashCode = 1;
        if (getValue() != null) {
            _hashCode += getValue().hashCode();
        }
        if (getCharset() != null) {
            _hashCode += getCharset().hashCode();
        }
        if (getBase64() != null) {
            _hashCode += getBase64().hashCode();
        }
        hashGuard = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TextOptions.class);

    static {
        // Three optional elements with no namespace. A missing element leaves the matching field
        // null after deserialization.
        org.apache.axis.description.FieldDesc field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("value");
        field.setXmlName(new javax.xml.namespace.QName("", "value"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("charset");
        field.setXmlName(new javax.xml.namespace.QName("", "charset"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("base64");
        field.setXmlName(new javax.xml.namespace.QName("", "base64"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; typeDesc alone decides which fields are written, so a new field
        // needs an entry in the static block above.
        return 
          new org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }
    
    /** 
     * Loads a type using this classloader.
     */
    static Class classForName(String name) {
      Class clz;
      try {
        // A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message.
        clz = Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      return clz;
    }
}
