/*
 * Bean of three optional HTML-output flags that Axis maps to and from XML. Each field is a
 * nullable Boolean, and null stands for an element that is absent. The static TypeDesc declares
 * the fields as optional elements, and the serializer and deserializer factories pass that
 * descriptor to Axis's bean serializer and deserializer. equals and hashCode compare and add up
 * the fields, using per-instance guard fields so that a re-entrant call on the same object ends
 * instead of recursing.
 */
package samurai.ws.axis.transform;

import org.apache.axis.encoding.ser.BeanDeserializer;

public class HtmlOptions  implements java.io.Serializable {
    private java.lang.Boolean paragraphStyleNamesOn;

    private java.lang.Boolean embeddingsOn;

    private java.lang.Boolean xmlDeclarationOff;

    /**
     * Holds the object being compared while equals runs on this instance, and is null between
     * comparisons.
     */
    private java.lang.Object equalsGuard = null;
    /**
     * True only while hashCode is running on this instance.
     */
    private boolean hashCodeGuard = false;

    public HtmlOptions() {
    }

    /**
     * Gets the paragraphStyleNamesOn value for this HtmlOptions.
     * 
     * @return paragraphStyleNamesOn
     */
    public java.lang.Boolean getParagraphStyleNamesOn() {
        return paragraphStyleNamesOn;
    }


    /**
     * Sets the paragraphStyleNamesOn value for this HtmlOptions.
     * 
     * @param paragraphStyleNamesOn
     */
    public void setParagraphStyleNamesOn(java.lang.Boolean paragraphStyleNamesOn) {
        this.paragraphStyleNamesOn = paragraphStyleNamesOn;
    }


    /**
     * Gets the embeddingsOn value for this HtmlOptions.
     * 
     * @return embeddingsOn
     */
    public java.lang.Boolean getEmbeddingsOn() {
        return embeddingsOn;
    }


    /**
     * Sets the embeddingsOn value for this HtmlOptions.
     * 
     * @param embeddingsOn
     */
    public void setEmbeddingsOn(java.lang.Boolean embeddingsOn) {
        this.embeddingsOn = embeddingsOn;
    }


    /**
     * Gets the xmlDeclarationOff value for this HtmlOptions.
     * 
     * @return xmlDeclarationOff
     */
    public java.lang.Boolean getXmlDeclarationOff() {
        return xmlDeclarationOff;
    }


    /**
     * Sets the xmlDeclarationOff value for this HtmlOptions.
     * 
     * @param xmlDeclarationOff
     */
    public void setXmlDeclarationOff(java.lang.Boolean xmlDeclarationOff) {
        this.xmlDeclarationOff = xmlDeclarationOff;
    }

    /**
     * Synchronized because the guards are instance state. A second thread waits here, while a
     * re-entrant call from the same thread reaches the guard check below.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof HtmlOptions)) return false;
        HtmlOptions other = (HtmlOptions) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A re-entrant call during a running comparison answers true only when it is against that
        // same object, so a cycle cannot recurse forever.
        if (equalsGuard != null) {
            return (equalsGuard == obj);
        }
        equalsGuard = obj;
        boolean _equals;
        // A field matches when both sides are null or both hold equal Boolean values. A value on
        // one side and null on the other counts as unequal.
        _equals = true && 
            ((this.paragraphStyleNamesOn==null && other.getParagraphStyleNamesOn()==null) || 
             (this.paragraphStyleNamesOn!=null &&
              this.paragraphStyleNamesOn.equals(other.getParagraphStyleNamesOn()))) &&
            ((this.embeddingsOn==null && other.getEmbeddingsOn()==null) || 
             (this.embeddingsOn!=null &&
              this.embeddingsOn.equals(other.getEmbeddingsOn()))) &&
            ((this.xmlDeclarationOff==null && other.getXmlDeclarationOff()==null) || 
             (this.xmlDeclarationOff!=null &&
              this.xmlDeclarationOff.equals(other.getXmlDeclarationOff())));
        // Resets the guard so the next comparison starts fresh.
        equalsGuard = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (hashCodeGuard) {
            // A re-entrant call while this hash is being computed contributes 0 instead of
            // recursing.
            return 0;
        }
        hashCodeGuard = true;
        // The hash is 1 plus the hash of each non-null field. Boolean.TRUE hashes to 1231 and
        // FALSE to 1237, so paragraphStyleNamesOn=TRUE alone gives 1232, and swapping TRUE and
        // FALSE between two fields gives the same total.
        int _hashCode = 1;
        if (getParagraphStyleNamesOn() != null) {
            _hashCode += getParagraphStyleNamesOn().hashCode();
        }
        if (getEmbeddingsOn() != null) {
            _hashCode += getEmbeddingsOn().hashCode();
        }
        if (getXmlDeclarationOff() != null) {
            _hashCode += getXmlDeclarationOff().hashCode();
        }
        hashCodeGuard = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(HtmlOptions.class);

    static {
        // Each field becomes an XML element with no namespace and minOccurs 0, which matches the
        // nullable fields, so an unset flag can be left out of the message.
        org.apache.axis.description.FieldDesc field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("paragraphStyleNamesOn");
        field.setXmlName(new javax.xml.namespace.QName("", "paragraphStyleNamesOn"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("embeddingsOn");
        field.setXmlName(new javax.xml.namespace.QName("", "embeddingsOn"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("xmlDeclarationOff");
        field.setXmlName(new javax.xml.namespace.QName("", "xmlDeclarationOff"));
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
        // mechType is ignored. The same typeDesc drives both directions, so a new bean field needs
        // its own entry in the static block.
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
        // A missing class becomes NoClassDefFoundError, an unchecked error that carries the
        // original message.
        clz = Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      return clz;
    }
}
