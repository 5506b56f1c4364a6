/*
 * Command-line driver that turns an XML class-definition file into Java source files. main takes
 * the file name from the arguments and calls process, which parses the file with ClassDefXML.
 * process then makes two passes over the packages. The first creates a directory, relative to the
 * working directory, for every named package; the second writes each class's
 * ClassDescriptor.toString text into its package directory. A failure for one directory or file is
 * printed and the run goes on.
 */
package togen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>Description: the program will parse xml generator</p>
 */

public class ClassMaker {

  /**
   * Strips every leading dash by recursion, so --xml and -xml both become xml. An empty argument,
   * or one made only of dashes such as -, ends as the empty string and yields null.
   */
  private static String removePrefix(String arg){
    String result = arg;
    if (arg.length() > 0){
      if (arg.charAt(0) == '-') result = removePrefix(result.substring(1,result.length()));
      return result;
    } else {
      return null;
    }
  }

  private static void printHelp(){
    System.out.println("--xml xml.file");
    System.out.println("   xml file with class definitions.");
    System.out.println("--help");
    System.out.println("   this screen.");
  }

  /**
   * mkdirs returns false when the directory already exists, so isDirectory is checked as well; the
   * error is thrown only when the path is still not a directory. A SecurityException is replaced
   * with a new one, which process does not catch.
   */
  private void createDir(String packageName) throws IOException {
    String path = packageName.replace('.',File.separatorChar);
    File file = new File(path);
    try {
      if (!file.mkdirs() && !file.isDirectory()) throw new IOException("Cannot create directory "+file.getAbsolutePath());
    } catch (SecurityException se) {
      System.out.println("No permition to write in " + file.getName());
      throw new SecurityException("No permition to write in current directory.");
    }
  }

  /**
   * The file is created or truncated. If its package directory is missing, FileOutputStream throws
   * FileNotFoundException, which process reports before moving to the next class. Example: package
   * a.b with object T_User writes a/b/T_User.java where the separator is a slash.
   */
  private void createClass(ClassDescriptor currentClass) throws IOException {
    String path = (currentClass.getPackageName()==null) ? "" : currentClass.getPackageName().replace('.',File.separatorChar);
    // classes without a package go to the current directory
    String fileName = (path.equals("") ? "" : path+File.separator)+currentClass.getObjectName()+".java";
    File file = new File(fileName);
    FileOutputStream fos = new FileOutputStream(file);
    PrintStream fps = new PrintStream(fos);
    fps.print(currentClass.toString());
    fps.close();
    System.out.println("Class: "+fileName+" is created.");
  }

  public void process(String fileName) {
    ClassDefXML doc = null;
    try {
      doc = new ClassDefXML(fileName);
    } catch (FileNotFoundException fnfe) {
      System.out.println("File not found.");
      fnfe.printStackTrace();
      return;
    }
    Collection packages = doc.getPackagesGenerators();
    if (packages == null) return;
    Iterator packageIt = packages.iterator();
    PackageDescriptor currPackage = null;
    while(packageIt.hasNext()){
      currPackage = (PackageDescriptor)packageIt.next();
      if (currPackage.getPackageName()!=null && !currPackage.getPackageName().equals("")) {
        try {
          createDir(currPackage.getPackageName());
        } catch (IOException ioe) {
          System.out.println("Cannot create directories.");
          ioe.printStackTrace();
        }
      }
    }

    // Starts only after the first pass has made all package directories.
    Iterator classPackageIt = packages.iterator();
    while(classPackageIt.hasNext()){
      currPackage = (PackageDescriptor)classPackageIt.next();
      Collection classes = currPackage.getClasses();
      Iterator classIt = classes.iterator();
      while(classIt.hasNext()){
        ClassDescriptor currentClass = (ClassDescriptor)classIt.next();
        try {
          createClass(currentClass);
        } catch (IOException ioe) {
          System.out.println("Cannot create directories.");
          ioe.printStackTrace();
        }
      }
    }
  }

  /**
   * Arguments are scanned left to right. help, or an argument that becomes null, prints the help
   * and stops. xml takes the next argument as the file name, and a later xml replaces an earlier
   * one; xml as the last argument prints the help. With no xml argument the program exits
   * silently.
   */
  public static void main(String[] args) {
    String fileName = null;

    for (int i = 0; i < args.length ; i++) {
      args[i] = removePrefix(args[i]);
      // An empty argument makes removePrefix return null, which shows the help screen.
      if (args[i] == null || args[i].equalsIgnoreCase("help")) {
        printHelp();
        return;
      }
      if (args[i].equalsIgnoreCase("xml")) {
        if (i+1 >= args.length) {
          printHelp();
          return;
        }
        fileName = args[i+1];
      }
    }
    if (fileName==null) return;

    ClassMaker cm = new ClassMaker();
    cm.process(fileName);
  }

}
