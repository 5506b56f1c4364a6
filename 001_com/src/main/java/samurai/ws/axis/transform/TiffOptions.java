/*
 * Bean of five optional settings for TIFF output, covering colour space, compression, byte order,
 * fill order and a single-file flag, which Axis maps to and from XML. Every field is nullable and
 * is declared as an optional element in the static TypeDesc, which the serializer and deserializer
 * factories hand to Axis's bean serializer and deserializer. equals compares the fields pairwise,
 * and hashCode adds up their hashes. Per-instance guard fields let a re-entrant call on the same
 * object return at once instead of recursing.
 */
package samurai.ws.axis.transform;

import org.apache.axis.encoding.ser.BeanDeserializer;

public class TiffOptions  implements java.io.Serializable {
    private ColorMode colorSpace;

    /**
     * CompressionType compares by identity and hashes by name, so two beans holding the same
     * registered constant match on this field.
     */
    private CompressionType compression;

    private Endianness byteOrder;

    private FillOrder fillOrder;

    private java.lang.Boolean createOneFile;

    /**
     * Holds the object under comparison for the length of one equals call on this instance, and is
     * null otherwise.
     */
    private java.lang.Object equalsGuard = null;
    /**
     * Set only while hashCode runs on this instance, so a re-entrant call can detect it.
     */
    private boolean hashGuard = false;

    public TiffOptions() {
    }

    /**
     * Gets the colorSpace value for this TiffOptions.
     * 
     * @return colorSpace
     */
    public ColorMode getColorSpace() {
        return colorSpace;
    }


    /**
     * Sets the colorSpace value for this TiffOptions.
     * 
     * @param colorSpace
     */
    public void setColorSpace(ColorMode colorSpace) {
        this.colorSpace = colorSpace;
    }


    /**
     * Gets the compression value for this TiffOptions.
     * 
     * @return compression
     */
    public CompressionType getCompression() {
        return compression;
    }


    /**
     * Sets the compression value for this TiffOptions.
     * 
     * @param compression
     */
    public void setCompression(CompressionType compression) {
        this.compression = compression;
    }


    /**
     * Gets the byteOrder value for this TiffOptions.
     * 
     * @return byteOrder
     */
    public Endianness getByteOrder() {
        return byteOrder;
    }


    /**
     * Sets the byteOrder value for this TiffOptions.
     * 
     * @param byteOrder
     */
    public void setByteOrder(Endianness byteOrder) {
        this.byteOrder = byteOrder;
    }


    /**
     * Gets the fillOrder value for this TiffOptions.
     * 
     * @return fillOrder
     */
    public FillOrder getFillOrder() {
        return fillOrder;
    }


    /**
     * Sets the fillOrder value for this TiffOptions.
     * 
     * @param fillOrder
     */
    public void setFillOrder(FillOrder fillOrder) {
        this.fillOrder = fillOrder;
    }


    /**
     * Gets the createOneFile value for this TiffOptions.
     * 
     * @return createOneFile
     */
    public java.lang.Boolean getCreateOneFile() {
        return createOneFile;
    }


    /**
     * Sets the createOneFile value for this TiffOptions.
     * 
     * @param createOneFile
     */
    public void setCreateOneFile(java.lang.Boolean createOneFile) {
        this.createOneFile = createOneFile;
    }

    /**
     * Synchronized because the guards are shared instance state; a second thread waits, while a
     * re-entrant call from the same thread reaches the guard check.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof TiffOptions)) return false;
        TiffOptions other = (TiffOptions) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A re-entrant call during a running comparison answers true only against the same object,
        // which stops cyclic references from recursing.
        if (equalsGuard != null) {
            return (equalsGuard == obj);
        }
        equalsGuard = obj;
        boolean _equals;
        // Each of the five fields must be null on both sides or equal by its own equals. The &&
        // chain stops at the first mismatch, so later fields are not compared.
        _equals = true && 
            ((this.colorSpace==null && other.getColorSpace()==null) || 
             (this.colorSpace!=null &&
              this.colorSpace.equals(other.getColorSpace()))) &&
            ((this.compression==null && other.getCompression()==null) || 
             (this.compression!=null &&
              this.compression.equals(other.getCompression()))) &&
            ((this.byteOrder==null && other.getByteOrder()==null) || 
             (this.byteOrder!=null &&
              this.byteOrder.equals(other.getByteOrder()))) &&
            ((this.fillOrder==null && other.getFillOrder()==null) || 
             (this.fillOrder!=null &&
              this.fillOrder.equals(other.getFillOrder()))) &&
            ((this.createOneFile==null && other.getCreateOneFile()==null) || 
             (this.createOneFile!=null &&
              this.createOneFile.equals(other.getCreateOneFile())));
        // Resets the guard so the next comparison on this instance is not mistaken for a
        // re-entrant one.
        equalsGuard = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (hashGuard) {
            // A re-entrant call returns 0 so that a cycle cannot recurse.
            return 0;
        }
        hashGuard = true;
        // Starts at 1 and adds each non-null field's hash. With only createOneFile set to FALSE
        // (hash 1237) the result is 1238, and with only compression set to LZW it is 1 plus
        // "LZW".hashCode().
        int _hashCode = 1;
        if (getColorSpace() != null) {
            _hashCode += getColorSpace().hashCode();
        }
        if (getCompression() != null) {
            _hashCode += getCompression().hashCode();
        }
        if (getByteOrder() != null) {
            _hashCode += getByteOrder().hashCode();
        }
        if (getFillOrder() != null) {
            _hashCode += getFillOrder().hashCode();
        }
        if (getCreateOneFile() != null) {
            _hashCode += getCreateOneFile().hashCode();
        }
        hashGuard = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TiffOptions.class);

    static {
        // Each of the five fields becomes an optional element with no namespace, so a client can
        // send any subset and the unset fields stay null.
        org.apache.axis.description.FieldDesc field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("colorSpace");
        field.setXmlName(new javax.xml.namespace.QName("", "colorSpace"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("compression");
        field.setXmlName(new javax.xml.namespace.QName("", "compression"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("byteOrder");
        field.setXmlName(new javax.xml.namespace.QName("", "byteOrder"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("fillOrder");
        field.setXmlName(new javax.xml.namespace.QName("", "fillOrder"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("createOneFile");
        field.setXmlName(new javax.xml.namespace.QName("", "createOneFile"));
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
        // mechType plays no part; the same typeDesc serves both directions, so the field list
        // above must stay in step with the bean's properties.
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
        // A missing class is reported as NoClassDefFoundError with the original message, which
        // callers do not have to declare.
        clz = Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      return clz;
    }
}
