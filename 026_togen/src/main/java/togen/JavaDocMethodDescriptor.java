package togen;

/**
 * This class represent the javadoc line written above each generated set or get method.
 */
public class JavaDocMethodDescriptor {
  private boolean setter;
  private String fieldName;

  /**
   * @param setter true for a set method, false for a get method
   * @param fieldName name of the field the method accesses
   */
  public JavaDocMethodDescriptor(boolean setter,String fieldName){
    this.setter = setter;
    this.fieldName = fieldName;
  }

  /**Method that generate the method javadoc line*/
  public String toString(){
    return "  /**"+(setter ? "Set" : "Get")+" method for "+fieldName+"*/";
  }
}
