package samurai.ws.axis.transform;

import java.io.Serializable;

import org.apache.axis.encoding.ser.bc;

public class Margins implements Serializable {
    private org.apache.axis.types.o top;
    private org.apache.axis.types.o bottom;
    private org.apache.axis.types.o left;
    private org.apache.axis.types.o right;

    public Margins() {
    }

    /**
     * Gets the top value for this Margins.
     * 
     * @return top
     */
    public org.apache.axis.types.o getTop() {
        return top;
    }


    /**
     * Sets the top value for this Margins.
     * 
     * @param top
     */
    public void setTop(org.apache.axis.types.o top) {
        this.top = top;
    }


    /**
     * Gets the bottom value for this Margins.
     * 
     * @return bottom
     */
    public org.apache.axis.types.o getBottom() {
        return bottom;
    }


    /**
     * Sets the bottom value for this Margins.
     * 
     * @param bottom
     */
    public void setBottom(org.apache.axis.types.o bottom) {
        this.bottom = bottom;
    }


    /**
     * Gets the left value for this Margins.
     * 
     * @return left
     */
    public org.apache.axis.types.o getLeft() {
        return left;
    }


    /**
     * Sets the left value for this Margins.
     * 
     * @param left
     */
    public void setLeft(org.apache.axis.types.o left) {
        this.left = left;
    }


    /**
     * Gets the right value for this Margins.
     * 
     * @return right
     */
    public org.apache.axis.types.o getRight() {
        return right;
    }


    /**
     * Sets the right value for this Margins.
     * 
     * @param right
     */
    public void setRight(org.apache.axis.types.o right) {
        this.right = right;
    }

    // Guards against endless recursion through circular references.
    private java.lang.Object equalsGuard = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof Margins)) return false;
        Margins other = (Margins) obj;
        
        if (obj == null) return false;
        if (this == obj) return true;
        if (equalsGuard != null) return (equalsGuard==obj);
        equalsGuard = obj;
        
        boolean _equals;
        _equals = super.equals(obj) &&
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
        equalsGuard = null;
        return _equals;
    }

    // Guards against endless recursion through circular references.
    private boolean hashCodeGuard = false;
    public synchronized int hashCode() {
        if (hashCodeGuard) {
            return 0;
        }
        hashCodeGuard = true;
        
        int _hashCode = super.hashCode();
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
    private static org.apache.axis.description.b typeDesc =
        new org.apache.axis.description.b(Margins.class);

    static {
        org.apache.axis.description.h field = new org.apache.axis.description.a();
        field.a("top");
        field.a(new javax.xml.namespace.a("", "top"));
        field.a(true);
        typeDesc.a(field);
        field = new org.apache.axis.description.a();
        field.a("bottom");
        field.a(new javax.xml.namespace.a("", "bottom"));
        field.a(true);
        typeDesc.a(field);
        field = new org.apache.axis.description.a();
        field.a("left");
        field.a(new javax.xml.namespace.a("", "left"));
        field.a(true);
        typeDesc.a(field);
        field = new org.apache.axis.description.a();
        field.a("right");
        field.a(new javax.xml.namespace.a("", "right"));
        field.a(true);
        typeDesc.a(field);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.b getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.o getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.a _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.s(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.c getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.a _xmlType) {
        return 
          new  bc(
            _javaType, _xmlType, typeDesc);
    }

}
