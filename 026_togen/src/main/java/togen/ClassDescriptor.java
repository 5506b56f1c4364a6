package togen;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represent the class java source code for each class.
 * Method that will be setting up in this class are packageName, objectName, JavaDoc, Fields.
 */
public class ClassDescriptor {
  /**Variable that will store value for packageName e.g. model*/
  private String packageName;
  /**Variable that will store value for className T_Class*/
  private String objectName;
  /**Variable that will store JavaDocDescriptor*/
  private JavaDocDescriptor javaDoc;
  /**Variable that will store Collection of FieldDescriptor objects*/
  private Collection fields;

  /**Default main constructor*/
  public ClassDescriptor(){}

  /**
   * All field constructor
   * @param packageName package name of the class e.g. package.sub.sub
   * @param objectName name of the object e.g. T_User
   * @param javaDoc JavaDocDescriptor object with appropriate information
   * @param fields collection of FieldDescriptor object
   */
  public ClassDescriptor(String packageName,String objectName,JavaDocDescriptor javaDoc,Collection fields){
    this.packageName = packageName;
    this.objectName = objectName;
    this.javaDoc = javaDoc;
    this.fields = fields;
  }

  /**Set method for packageName*/
  public void setPackageName(String packageName){
    this.packageName = packageName;
  }

  /**Get method for packageName*/
  public String getPackageName(){
    return packageName;
  }

  /**Set method for objectName e.g. T_Class*/
  public void setObjectName(String objectName){
    this.objectName = objectName;
  }

  /**Get method for objectName*/
  public String getObjectName(){
    return objectName;
  }

  /**Set method for javaDoc*/
  public void setJavaDoc(JavaDocDescriptor javaDoc){
    this.javaDoc = javaDoc;
  }

  /**Get method for javaDoc*/
  public JavaDocDescriptor getJavaDoc(){
    return javaDoc;
  }

  /**Set method for fields - Collection of FieldDescriptor*/
  public void setFields(Collection fields){
    this.fields = fields;
  }

  /**Get method for fields*/
  public Collection getFields(){
    // Created on first use so callers can add fields without a null check.
    if (fields == null) fields = new Vector();
    return fields;
  }

  /**Generates compareTo by the last compareBy field, falling back to the last id field*/
  public String getCompareBy(){
    StringBuffer res = new StringBuffer();
    FieldDescriptor fd = null;
    FieldDescriptor fdId = null;
    Iterator fieldIt = getFields().iterator();
    FieldDescriptor currFd = null;
    while(fieldIt.hasNext()){
      currFd = (FieldDescriptor) fieldIt.next();
      // Later matches overwrite earlier ones, so the last marked field in document order is used.
      if (currFd.isCompareBy()) fd = currFd;
      if (currFd.isId()) fdId = currFd;
    }
    // A compareBy field takes precedence; the id field is used only when no compareBy field
    // exists.
    if (fd==null){
      fd = fdId;
    }
    if (fd != null){
      res.append("\n\n  public int compareTo(Object obj){");
      res.append("\n    int result = 0;");
      res.append("\n    if (this == null || obj == null){");
      res.append("\n      throw new NullPointerException(\"Cannot compare object with null\");");
      res.append("\n    } else if (obj.getClass() != this.getClass()) {");
      res.append("\n      throw new ClassCastException(\"The specified object's type cannot be compared to this object\");");
      // The cast uses the fully qualified name, or the plain name when there is no package.
      res.append("\n    } else result = this."+fd.getName()+".compareTo((("+((getPackageName()==null)?"":getPackageName()+".")+getObjectName()+")obj)."+fd.getName()+");");
      res.append("\n    return result;");
      res.append("\n  }");
    }
    return res.toString();
  }


  /**Method that generate whole java source code according to field in this object*/
  public String toString(){
    StringBuffer res = new StringBuffer();
    res.append(((packageName==null)?"":"package "+packageName+";"+"\n"+"\n"));
    // A class without javaDocInfo gets no javadoc block.
    res.append(((javaDoc==null)?"":javaDoc.toString()+"\n"+"\n"));
    // getCompareBy is evaluated here and again below, so both calls must give the same result for
    // the class header and the method to agree.
    res.append("public class " + objectName + " implements java.io.Serializable"+ ((getCompareBy().equals(""))?"":", java.lang.Comparable") +"{");

    Iterator fieldIt = getFields().iterator();
    FieldDescriptor fd = null;
    while(fieldIt.hasNext()){
      fd = (FieldDescriptor) fieldIt.next();
      res.append("\n\n"+fd.getField());
    }
    res.append("\n\n  /**Default constructor*/");
    res.append("\n  public "+objectName+"(){");
    res.append("\n  }");

    StringBuffer parameters = new StringBuffer(""); //(tInt1 par1, tInt2 par2, tInt3 par3)
    StringBuffer body = new StringBuffer(""); // this.arg = arg;
    int count = 0;
    Iterator paramIt = getFields().iterator();
    while(paramIt.hasNext()){
      fd = (FieldDescriptor) paramIt.next();
      // The counter puts a comma before every parameter except the first, e.g. "Integer a, String
      // b".
      parameters.append( ((count++==0)?"":", ")+fd.getType()+" "+fd.getName());
      body.append("\n    this." + fd.getName() + " = " + fd.getName() + ";");
    }
    // Skipped when there are no fields, as it would repeat the empty default constructor.
    if (count > 0){
      res.append("\n\n  /**Constructor initialised all fields*/");
      res.append("\n  public "+objectName+"("+parameters+"){");
      res.append(body);
      res.append("\n  }");
    }

    res.append(getCompareBy());

    Iterator accessorIt = getFields().iterator();
    FieldDescriptor ad = null;
    while(accessorIt.hasNext()){
      ad = (FieldDescriptor) accessorIt.next();
      res.append("\n\n"+ad.getSetMethod());
      res.append("\n\n"+ad.getGetMethod());
    }

    int counter = 0;
    res.append("\n\n  public String toString(){");
    res.append("\n    return \"(\"");
    Iterator toStringIt = getFields().iterator();
    while(toStringIt.hasNext()){
      fd = (FieldDescriptor) toStringIt.next();
      // Builds e.g. "(" + "a=" + this.a + ", b=" + this.b + ")" in the generated toString.
      res.append(" + \""+((counter++==0)?"":", ")+fd.getName() + "=\" + this." + fd.getName());
    }
    res.append(" + \")\";");
    res.append("\n  }");
    res.append("\n}\n");
    return res.toString();
  }
}
