/*
 * Carries the outcome of a transform as a bean that Axis maps to XML. It holds an unsigned-integer
 * result, a resultMsg object and an array of resultDocs, each of which may be null. equals
 * compares the two scalar fields by their own equals and the array element by element. hashCode
 * sums field hashes, walking the array, and both run behind per-instance guards against reentry. A
 * static TypeDesc built at class load names the three elements for the serializer and deserializer
 * factories.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;

import org.apache.axis.encoding.ser.BeanDeserializer;

public class TransformResult implements Serializable {
    private org.apache.axis.types.UnsignedInt result;
    private TextOptions resultMsg;
    /**
     * This array may be null or hold null elements; equality and hashing both look at its
     * elements, not at the array reference.
     */
    private TransformSpec[] resultDocs;

    public TransformResult() {
    }

    /**
     * Gets the result value for this TransformResult.
     * 
     * @return result
     */
    public org.apache.axis.types.UnsignedInt getResult() {
        return result;
    }


    /**
     * Sets the result value for this TransformResult.
     * 
     * @param result
     */
    public void setResult(org.apache.axis.types.UnsignedInt result) {
        this.result = result;
    }


    /**
     * Gets the resultMsg value for this TransformResult.
     * 
     * @return resultMsg
     */
    public TextOptions getResultMsg() {
        return resultMsg;
    }


    /**
     * Sets the resultMsg value for this TransformResult.
     * 
     * @param resultMsg
     */
    public void setResultMsg(TextOptions resultMsg) {
        this.resultMsg = resultMsg;
    }


    /**
     * Gets the resultDocs value for this TransformResult.
     * 
     * @return resultDocs
     */
    public TransformSpec[] getResultDocs() {
        return resultDocs;
    }


    /**
     * Sets the resultDocs value for this TransformResult.
     * 
     * @param resultDocs
     */
    public void setResultDocs(TransformSpec[] resultDocs) {
        this.resultDocs = resultDocs;
    }

    // Guards against endless recursion through circular references.
    private java.lang.Object equalsGuard = null;
    /**
     * This method is synchronized so the equalsGuard field serves one caller at a time.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof TransformResult)) return false;
        TransformResult other = (TransformResult) obj;
        
        if (obj == null) return false;
        if (this == obj) return true;
        // During a comparison, equalsGuard holds the other object, and a nested call back here
        // returns true only for that same object.
        if (equalsGuard != null) return (equalsGuard==obj);
        equalsGuard = obj;
        
        boolean _equals;
        // result and resultMsg match when both are null or equal. resultDocs uses Arrays.equals,
        // so two distinct arrays of length 2 with pairwise equal elements match, while arrays of
        // different lengths, or one null array, do not.
        _equals = true && 
            ((this.result==null && other.getResult()==null) || 
             (this.result!=null &&
              this.result.equals(other.getResult()))) &&
            ((this.resultMsg==null && other.getResultMsg()==null) || 
             (this.resultMsg!=null &&
              this.resultMsg.equals(other.getResultMsg()))) &&
            ((this.resultDocs==null && other.getResultDocs()==null) || 
             (this.resultDocs!=null &&
              java.util.Arrays.equals(this.resultDocs, other.getResultDocs())));
        // The guard is cleared so the next comparison is not short-circuited.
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
        
        int _hashCode = 1;
        if (getResult() != null) {
            _hashCode += getResult().hashCode();
        }
        if (getResultMsg() != null) {
            _hashCode += getResultMsg().hashCode();
        }
        if (getResultDocs() != null) {
            // This loop adds the hash of each array element, skipping null elements and any
            // element that is itself an array. For example, with result and resultMsg null and two
            // elements hashing to 3 and 5, the total is 1 + 3 + 5 = 9. The int sum wraps on
            // overflow.
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getResultDocs());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getResultDocs(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        // The guard is reset so later hash calls compute normally.
        hashCodeGuard = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TransformResult.class);

    static {
        // Each block registers one element with an empty namespace and minOccurs 0, bound to the
        // bean property of the same name.
        org.apache.axis.description.FieldDesc field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("result");
        field.setXmlName(new javax.xml.namespace.QName("", "result"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("resultMsg");
        field.setXmlName(new javax.xml.namespace.QName("", "resultMsg"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new org.apache.axis.description.ElementDesc();
        field.setFieldName("resultDocs");
        field.setXmlName(new javax.xml.namespace.QName("", "resultDocs"));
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
        // Each call returns a new bean serializer over the single static typeDesc; mechType is
        // unused.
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
        return 
          new  BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
