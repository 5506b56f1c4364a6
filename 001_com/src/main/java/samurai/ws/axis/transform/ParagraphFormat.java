/*
 * Carries five optional on/off paragraph settings (spacing, height, leftIndent, rightIndent,
 * firstIndent) as a bean that Axis reads and writes as XML. Each field is a Boolean, so a setting
 * can be true, false or absent. equals and hashCode go through the five fields in a fixed order,
 * each behind a per-instance guard against reentry. A static TypeDesc built at class load names
 * the five elements for the serializer and deserializer factories, which both share it.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;

import org.apache.axis.encoding.ser.BeanDeserializer;

public class ParagraphFormat implements Serializable {
    /**
     * null here is a third state, distinct from Boolean.FALSE, and equals keeps the two apart.
     */
    private Boolean spacing;
    private Boolean height;
    private Boolean leftIndent;
    private Boolean rightIndent;
    private Boolean firstIndent;

    public ParagraphFormat() {
    }

    /**
     * Gets the spacing value for this ParagraphFormat.
     * 
     * @return spacing
     */
    public Boolean getSpacing() {
        return spacing;
    }


    /**
     * Sets the spacing value for this ParagraphFormat.
     * 
     * @param spacing
     */
    public void setSpacing(Boolean spacing) {
        this.spacing = spacing;
    }


    /**
     * Gets the height value for this ParagraphFormat.
     * 
     * @return height
     */
    public Boolean getHeight() {
        return height;
    }


    /**
     * Sets the height value for this ParagraphFormat.
     * 
     * @param height
     */
    public void setHeight(Boolean height) {
        this.height = height;
    }


    /**
     * Gets the leftIndent value for this ParagraphFormat.
     * 
     * @return leftIndent
     */
    public Boolean getLeftIndent() {
        return leftIndent;
    }


    /**
     * Sets the leftIndent value for this ParagraphFormat.
     * 
     * @param leftIndent
     */
    public void setLeftIndent(Boolean leftIndent) {
        this.leftIndent = leftIndent;
    }


    /**
     * Gets the rightIndent value for this ParagraphFormat.
     * 
     * @return rightIndent
     */
    public Boolean getRightIndent() {
        return rightIndent;
    }


    /**
     * Sets the rightIndent value for this ParagraphFormat.
     * 
     * @param rightIndent
     */
    public void setRightIndent(Boolean rightIndent) {
        this.rightIndent = rightIndent;
    }


    /**
     * Gets the firstIndent value for this ParagraphFormat.
     * 
     * @return firstIndent
     */
    public Boolean getFirstIndent() {
        return firstIndent;
    }


    /**
     * Sets the firstIndent value for this ParagraphFormat.
     * 
     * @param firstIndent
     */
    public void setFirstIndent(Boolean firstIndent) {
        this.firstIndent = firstIndent;
    }

    // Guards against endless recursion through circular references.
    private java.lang.Object equalsGuard = null;
    /**
     * This method is synchronized so that the equalsGuard field belongs to a single caller at a
     * time.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ParagraphFormat)) return false;
        ParagraphFormat other = (ParagraphFormat) obj;
        
        if (obj == null) return false;
        if (this == obj) return true;
        // During a comparison, equalsGuard holds the other object. A nested call back into this
        // instance returns true only for that same object, which stops a cycle.
        if (equalsGuard != null) return (equalsGuard==obj);
        equalsGuard = obj;
        
        boolean _equals;
        // Each field matches when both sides are null or both hold equal Booleans. For example,
        // spacing TRUE against TRUE matches, but null against FALSE does not, because a null on
        // this side needs a null on the other. The first mismatch short-circuits the rest.
        _equals = true &&
            ((this.spacing==null && other.getSpacing()==null) || 
             (this.spacing!=null &&
              this.spacing.equals(other.getSpacing()))) &&
            ((this.height==null && other.getHeight()==null) || 
             (this.height!=null &&
              this.height.equals(other.getHeight()))) &&
            ((this.leftIndent==null && other.getLeftIndent()==null) || 
             (this.leftIndent!=null &&
              this.leftIndent.equals(other.getLeftIndent()))) &&
            ((this.rightIndent==null && other.getRightIndent()==null) || 
             (this.rightIndent!=null &&
              this.rightIndent.equals(other.getRightIndent()))) &&
            ((this.firstIndent==null && other.getFirstIndent()==null) || 
             (this.firstIndent!=null &&
              this.firstIndent.equals(other.getFirstIndent())));
        // The guard is reset so later comparisons are not cut short.
        equalsGuard = null;
        return _equals;
    }

    // Guards against endless recursion through circular references.
    private boolean hashCodeGuard = false;
    public synchronized int hashCode() {
        // A reentrant call during the same computation adds 0 rather than recursing.
        if (hashCodeGuard) {
            return 0;
        }
        hashCodeGuard = true;
        
        // The hash starts at 1 and adds the hash of each non-null field. With the standard Boolean
        // hashes 1231 for TRUE and 1237 for FALSE, spacing TRUE and height FALSE with the rest
        // null give 1 + 1231 + 1237 = 2469. The sum ignores position, so moving a value to another
        // field keeps the hash.
        int _hashCode = 1;
        if (getSpacing() != null) {
            _hashCode += getSpacing().hashCode();
        }
        if (getHeight() != null) {
            _hashCode += getHeight().hashCode();
        }
        if (getLeftIndent() != null) {
            _hashCode += getLeftIndent().hashCode();
        }
        if (getRightIndent() != null) {
            _hashCode += getRightIndent().hashCode();
        }
        if (getFirstIndent() != null) {
            _hashCode += getFirstIndent().hashCode();
        }
        hashCodeGuard = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ParagraphFormat.class);

    static {
        // Each block adds one element with an empty namespace and minOccurs 0, linked to the bean
        // property whose name it gives.
        org.apache.axis.description.FieldDesc field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("spacing");
        field.setXmlName(new javax.xml.namespace.QName("", "spacing"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("height");
        field.setXmlName(new javax.xml.namespace.QName("", "height"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("leftIndent");
        field.setXmlName(new javax.xml.namespace.QName("", "leftIndent"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("rightIndent");
        field.setXmlName(new javax.xml.namespace.QName("", "rightIndent"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("firstIndent");
        field.setXmlName(new javax.xml.namespace.QName("", "firstIndent"));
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
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Each call builds a new bean serializer over the shared static typeDesc; mechType is
        // ignored.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // This is the reading counterpart of getSerializer, likewise a fresh instance per call
        // with the same metadata.
        return 
          new  BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
