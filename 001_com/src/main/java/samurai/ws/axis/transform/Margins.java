/*
 * Holds four optional unsigned-integer margins (top, bottom, left, right) as a bean that Axis maps
 * to and from XML. The accessors only read and write the fields. equals and hashCode walk the
 * fields one by one with per-instance reentry guards. A static TypeDesc is built once at class
 * load and lists the four elements, and every serializer and deserializer handed out by the
 * factory methods uses it.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;

import org.apache.axis.encoding.ser.BeanDeserializer;

public class Margins implements Serializable {
    /**
     * A null margin means no value; the metadata below declares every element with minOccurs 0.
     */
    private org.apache.axis.types.UnsignedInt top;
    private org.apache.axis.types.UnsignedInt bottom;
    private org.apache.axis.types.UnsignedInt left;
    private org.apache.axis.types.UnsignedInt right;

    public Margins() {
    }

    /**
     * Gets the top value for this Margins.
     * 
     * @return top
     */
    public org.apache.axis.types.UnsignedInt getTop() {
        return top;
    }


    /**
     * Sets the top value for this Margins.
     * 
     * @param top
     */
    public void setTop(org.apache.axis.types.UnsignedInt top) {
        this.top = top;
    }


    /**
     * Gets the bottom value for this Margins.
     * 
     * @return bottom
     */
    public org.apache.axis.types.UnsignedInt getBottom() {
        return bottom;
    }


    /**
     * Sets the bottom value for this Margins.
     * 
     * @param bottom
     */
    public void setBottom(org.apache.axis.types.UnsignedInt bottom) {
        this.bottom = bottom;
    }


    /**
     * Gets the left value for this Margins.
     * 
     * @return left
     */
    public org.apache.axis.types.UnsignedInt getLeft() {
        return left;
    }


    /**
     * Sets the left value for this Margins.
     * 
     * @param left
     */
    public void setLeft(org.apache.axis.types.UnsignedInt left) {
        this.left = left;
    }


    /**
     * Gets the right value for this Margins.
     * 
     * @return right
     */
    public org.apache.axis.types.UnsignedInt getRight() {
        return right;
    }


    /**
     * Sets the right value for this Margins.
     * 
     * @param right
     */
    public void setRight(org.apache.axis.types.UnsignedInt right) {
        this.right = right;
    }

    // Guards against endless recursion through circular references.
    private java.lang.Object equalsGuard = null;
    /**
     * This method is synchronized on this instance so the guard field is not shared between
     * concurrent callers.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof Margins)) return false;
        Margins other = (Margins) obj;
        
        if (obj == null) return false;
        if (this == obj) return true;
        // While a comparison runs, equalsGuard holds the object being compared. A nested call back
        // into this method returns true only for that same object, which ends a cycle instead of
        // recursing.
        if (equalsGuard != null) return (equalsGuard==obj);
        equalsGuard = obj;
        
        boolean _equals;
        // Each margin matches when both sides are null, or when this side is non-null and equals
        // the other's. One null side and one set side never match. Fields are read on this side
        // and getters on the other.
        _equals = true &&
            ((this.top==null && other.getTop()==null) || 
             (this.top!=null &&
              this.top.equals(other.getTop()))) &&
            ((this.bottom==null && other.getBottom()==null) || 
             (this.bottom!=null &&
              this.bottom.equals(other.getBottom()))) &&
            ((this.left==null && other.getLeft()==null) || 
             (this.left!=null &&
              this.left.equals(other.getLeft()))) &&
            ((this.right==null && other.getRight()==null) || 
             (this.right!=null &&
              this.right.equals(other.getRight())));
        // The guard is cleared so the next call starts unguarded.
        equalsGuard = null;
        return _equals;
    }

    // Guards against endless recursion through circular references.
    private boolean hashCodeGuard = false;
    public synchronized int hashCode() {
        // A reentrant call during the same computation contributes 0 instead of recursing.
        if (hashCodeGuard) {
            return 0;
        }
        hashCodeGuard = true;
        
        // The hash starts at 1 and adds each non-null margin's hash, so an all-null Margins hashes
        // to 1. Because the sum ignores which side holds a value, swapping top and bottom leaves
        // the hash unchanged.
        int _hashCode = 1;
        if (getTop() != null) {
            _hashCode += getTop().hashCode();
        }
        if (getBottom() != null) {
            _hashCode += getBottom().hashCode();
        }
        if (getLeft() != null) {
            _hashCode += getLeft().hashCode();
        }
        if (getRight() != null) {
            _hashCode += getRight().hashCode();
        }
        hashCodeGuard = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Margins.class);

    static {
        // Each block registers one element with an empty namespace and minOccurs 0; the field name
        // ties the element to the bean property of the same name.
        org.apache.axis.description.FieldDesc field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("top");
        field.setXmlName(new javax.xml.namespace.QName("", "top"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("bottom");
        field.setXmlName(new javax.xml.namespace.QName("", "bottom"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("left");
        field.setXmlName(new javax.xml.namespace.QName("", "left"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("right");
        field.setXmlName(new javax.xml.namespace.QName("", "right"));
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
        // Each call builds a new serializer, all sharing the single static typeDesc; mechType is
        // not used.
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
        // This mirrors getSerializer for reading, with a fresh instance per call over the same
        // typeDesc.
        return 
          new  BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
