package togen;

import java.util.Collection;
import java.util.Vector;

/**
 * 
 * This class will be representing package specification, it will store package and all classes within the package
 */
public class PackageDescriptor {
  /**Variable with dot separated package e.g. model.security or sun.misc*/
  private String packageName;
  /**Variable with collection of ClassDescriptor or subClasses of this class e.g. group obj*/
  private Collection classes;

  /**Default main constructor*/
  public PackageDescriptor() {}

  /**
   * Constructor with initialisation of variables
   * @param packageName var with dot separated package e.g. model.security or ejb
   * @param classes var with collection of ClassDescriptor or subClasses of this class e.g. group obj
   */
  public PackageDescriptor(String packageName,Collection classes) {
    this.packageName = packageName;
    this.classes = classes;
  }

  /**Set method for packageName*/
  public void setPackageName(String packageName){
    this.packageName = packageName;
  }

  /**Get method for packageName*/
  public String getPackageName(){
    return packageName;
  }

  /**Set method for classes*/
  public void setClasses(Collection classes){
    this.classes = classes;
  }

  /**Get method for classes*/
  public Collection getClasses(){
    // Created on first use so the XML reader can add classes directly.
    if (classes == null) classes = new Vector();
    return classes;
  }

  /**Method return string representing this object*/
  public String toString(){
    // Prints the raw classes field, so it shows null until getClasses has been called.
    return "(packageName="+packageName+", classes="+classes+")";
  }
}
