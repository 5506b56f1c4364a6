/*
 * Holds one field of a generated class and renders its Java source: the private declaration with
 * its comment, a setter, extra setters taking a primitive, and a getter. ClassDescriptor.toString
 * asks for these pieces separately. ClassDescriptor.getCompareBy reads the id and compareBy flags
 * to pick the field that the generated compareTo uses; it takes the last compareBy field, or else
 * the last id field.
 */
package togen;

public class FieldDescriptor {
  private boolean id;
  private String name;
  private String type;
  private String javaDoc;
  /**
   * Both flags start false, and ClassDefXML sets them only when the matching attribute is present.
   */
  private boolean compareBy = false;

  public FieldDescriptor() {
  }

  public FieldDescriptor(String name,String type,String javaDoc,boolean compareBy,boolean id) {
    this.id = id;
    this.name = name;
    this.type = type;
    this.javaDoc = javaDoc;
    this.compareBy = compareBy;
  }

  public void setId(boolean id){
    this.id = id;
  }

  public boolean isId(){
    return id;
  }

  public void setName(String name){
    this.name = name;
  }

  public String getName(){
    return name;
  }

  public void setType(String type){
    this.type = type;
  }

  public String getType(){
    return type;
  }

  public void setJavaDoc(String javaDoc){
    this.javaDoc = javaDoc;
  }

  public String getJavaDoc(){
    return javaDoc;
  }

  public void setCompareBy(boolean compareBy){
    this.compareBy = compareBy;
  }

  public boolean isCompareBy(){
    return compareBy;
  }

  /**
   * Places the stored comment text between the javadoc markers unchanged, indented two spaces like
   * the rest of the generated class body.
   */
  public String getField(){
    return "  /**"+javaDoc+"*/"+"\n"+
           "  private "+type+" "+name+";";
  }

  /**
   * The setter name capitalises only the first letter, so userName gives setUserName. name must be
   * non-null and non-empty because substring(0,1) is taken, and type must be non-null for the
   * comparisons below.
   */
  public String getSetMethod(){/*create all set method according to type of field*/
    String result = "";
    result = "" +
           new JavaDocMethodDescriptor(true,name).toString() + "\n" +
           "  public void set" +name.substring(0,1).toUpperCase() + name.substring(1) + "(" + type + " " + name + "){" + "\n" +
           "    this."+ name + " = " + name + ";" + "\n" +
           "  }";
    // For wrapper types an overload with the matching primitive parameter is added that boxes the
    // value. For an Integer field named count, the output gains setCount(int count), which assigns
    // new Integer(count). The type text must match exactly, so java.lang.Integer gets no overload.
    if(getType().equals("Integer")){
      result +=
             "\n" +
             new JavaDocMethodDescriptor(true,name).toString() + "\n" +
             "  public void set" +name.substring(0,1).toUpperCase() + name.substring(1) + "(int " + name + "){" + "\n" +
             "    this."+ name + " = new Integer(" + name + ");" + "\n" +
             "  }";
    }
    if(getType().equals("Double")){
      result +=
             "\n" +
             new JavaDocMethodDescriptor(true,name).toString() + "\n" +
             "  public void set" +name.substring(0,1).toUpperCase() + name.substring(1) + "(double " + name + "){" + "\n" +
             "    this."+ name + " = new Double(" + name + ");" + "\n" +
             "  }";
    }
    if(getType().equals("Long")){
      result +=
             "\n" +
             new JavaDocMethodDescriptor(true,name).toString() + "\n" +
             "  public void set" +name.substring(0,1).toUpperCase() + name.substring(1) + "(long " + name + "){" + "\n" +
             "    this."+ name + " = new Long(" + name + ");" + "\n" +
             "  }";
    }
    if(getType().equals("Boolean")){
      result +=
             "\n" +
             new JavaDocMethodDescriptor(true,name).toString() + "\n" +
             "  public void set" +name.substring(0,1).toUpperCase() + name.substring(1) + "(boolean " + name + "){" + "\n" +
             "    this."+ name + " = new Boolean(" + name + ");" + "\n" +
             "  }";
    }
    // BigDecimal gets a double overload that builds the value with the BigDecimal(double)
    // constructor.
    if(getType().equals("java.math.BigDecimal")){
      result +=
             "\n" +
             new JavaDocMethodDescriptor(true,name).toString() + "\n" +
             "  public void set" +name.substring(0,1).toUpperCase() + name.substring(1) + "(double " + name + "){" + "\n" +
             "    this."+ name + " = new java.math.BigDecimal(" + name + ");" + "\n" +
             "  }";
    }
    return result;
  }

  public String getGetMethod(){/*create the get method according to type of field*/
    String result = "";
    // Both the short and the qualified Collection type names get a getter that creates an empty
    // Vector when the field is null, so the generated getter never returns null. This branch also
    // begins with an extra blank line.
    if (getType().equals("java.util.Collection") || getType().equals("Collection")) {
      result =
             "" + "\n" +
             new JavaDocMethodDescriptor(false,name).toString() + "\n" +
             "  public " + type + " get" +name.substring(0,1).toUpperCase() + name.substring(1) + "(){" + "\n" +
             "    if(this."+ name + "==null){" + "\n" +
             "      this."+ name + " = new java.util.Vector();" + "\n" +
             "    }" + "\n" +
             "    return this."+ name + ";" + "\n" +
             "  }";

    } else {
      result =
             "" +
             new JavaDocMethodDescriptor(false,name).toString() + "\n" +
             "  public " + type + " get" +name.substring(0,1).toUpperCase() + name.substring(1) + "(){" + "\n" +
             "    return this."+ name + ";" + "\n" +
             "  }";
    }
    return result;
  }

  /**
   * Joins the declaration, setters and getter with single newlines.
   */
  public String toString(){
    return ""+getField()+"\n"+getSetMethod()+"\n"+getGetMethod();
  }
}
