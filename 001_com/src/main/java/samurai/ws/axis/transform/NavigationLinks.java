/*
 * Bean pairing two optional TextOptions values, prev and next, which Axis maps to and from XML.
 * The static TypeDesc lists both as optional elements and is shared by the serializer and
 * deserializer factories. equals and hashCode hand off to the TextOptions methods for each side.
 * Per-instance guard fields cut short a re-entrant call on the same object.
 */
package samurai.ws.axis.transform;

import org.apache.axis.encoding.ser.BeanDeserializer;

public class NavigationLinks  implements java.io.Serializable {
    private TextOptions prev;

    private TextOptions next;

    /**
     * Non-null only while equals is running on this instance, and then it holds the object being
     * compared.
     */
    private java.lang.Object equalsGuard = null;
    /**
     * Set for the length of one hashCode computation on this instance.
     */
    private boolean hashGuard = false;

    public NavigationLinks() {
    }

    /**
     * Gets the prev value for this NavigationLinks.
     * 
     * @return prev
     */
    public TextOptions getPrev() {
        return prev;
    }


    /**
     * Sets the prev value for this NavigationLinks.
     * 
     * @param prev
     */
    public void setPrev(TextOptions prev) {
        this.prev = prev;
    }


    /**
     * Gets the next value for this NavigationLinks.
     * 
     * @return next
     */
    public TextOptions getNext() {
        return next;
    }


    /**
     * Sets the next value for this NavigationLinks.
     * 
     * @param next
     */
    public void setNext(TextOptions next) {
        this.next = next;
    }

    /**
     * Synchronized so that the guard fields are not shared by two threads at once; a re-entrant
     * call from the same thread still gets in and hits the guard.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof NavigationLinks)) return false;
        NavigationLinks other = (NavigationLinks) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // During a running comparison, a re-entrant call is true only against the same object,
        // which ends a cycle instead of recursing.
        if (equalsGuard != null) {
            return (equalsGuard == obj);
        }
        equalsGuard = obj;
        boolean _equals;
        // Each side is equal when both are null or when TextOptions.equals says so, which compares
        // value, charset and base64 field by field.
        _equals = true && 
            ((this.prev==null && other.getPrev()==null) || 
             (this.prev!=null &&
              this.prev.equals(other.getPrev()))) &&
            ((this.next==null && other.getNext()==null) || 
             (this.next!=null &&
              this.next.equals(other.getNext())));
        equalsGuard = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (hashGuard) {
            return 0;
        }
        hashGuard = true;
        // The hash starts at 1 and adds the hash of each non-null link, so a bean with neither
        // link set hashes to 1.
        int _hashCode = 1;
        if (getPrev() != null) {
            _hashCode += getPrev().hashCode();
        }
        if (getNext() != null) {
            _hashCode += getNext().hashCode();
        }
        hashGuard = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(NavigationLinks.class);

    static {
        // prev and next become optional elements with no namespace, so either link can be left out
        // of the message and stays null after reading.
        org.apache.axis.description.FieldDesc field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("prev");
        field.setXmlName(new javax.xml.namespace.QName("", "prev"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("next");
        field.setXmlName(new javax.xml.namespace.QName("", "next"));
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
        // mechType is not used; serialization is driven entirely by typeDesc.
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
        // An unknown class name surfaces as NoClassDefFoundError with the original message, not as
        // a checked exception.
        clz = Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      return clz;
    }
}
