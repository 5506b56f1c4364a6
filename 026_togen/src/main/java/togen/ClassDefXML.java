/*
 * Parses an XML file of class definitions into a DOM tree when constructed, then turns that tree
 * into descriptor objects on request. getPackagesGenerators walks the root element's package
 * children. processPackage reads each package name and its object children, and processClass reads
 * a class's name, javaDocInfo and objectField children. processJavaDoc and processField copy the
 * attributes they recognise into setters; elements and attributes with other names are ignored.
 * The parsed document is kept, so every call to getPackagesGenerators builds fresh descriptors
 * from it.
 */
package togen;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ClassDefXML {
  /**
   * Stays null when parsing failed, which makes getPackagesGenerators return null.
   */
  private Document doc;


  /**
   * Opens the named file and has the shared constructor close it after parsing; a missing file
   * throws FileNotFoundException before any parsing starts.
   */
  public ClassDefXML(String fileName) throws FileNotFoundException {
    this(new FileInputStream(fileName), true);
  }

  public ClassDefXML(InputStream input){
    this(input, false);
  }

  private ClassDefXML(InputStream input, boolean closeInput){
    try {
      DOMParser parser = new DOMParser();
      // These three features turn off the reading of external general and parameter entities and
      // the loading of an external DTD.
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      parser.parse(new InputSource(input));
      doc = parser.getDocument();
    } catch (Exception e) {
      // A parse or I/O failure is only printed: the object is still built, with doc left null.
      e.printStackTrace();
    } finally {
      // Runs in finally, so the file opened by the String constructor is closed whether or not
      // parsing succeeded.
      if (closeInput) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public Collection getPackagesGenerators(){
    // Returns null rather than an empty collection when parsing failed; ClassMaker.process checks
    // for this.
    if (doc == null) return null;
    Collection packages = null;
    if (doc.getChildNodes() != null) {
      packages = new Vector();
      // The document element is taken as the root, so comments or processing instructions before
      // it are ignored.
      Node root = doc.getDocumentElement();
      Node subNode;
      // Only direct children of the root are examined, and packages are added in document order;
      // text and comment nodes have other node names and are skipped.
      for(int i=0; i < root.getChildNodes().getLength(); i++){
        subNode = root.getChildNodes().item(i);
        if (subNode.getNodeName().equals("package")) {
          packages.add(processPackage(subNode));
        }
      }
    }
    return packages;
  }

  /**
   * Attributes are read before child elements so the package name is known when each class is
   * built and can be copied into it. Without a packageName attribute every class gets null and is
   * generated without a package line.
   */
  private PackageDescriptor processPackage(Node packageNode){
    PackageDescriptor result = new PackageDescriptor();
    String packageName=null;
    Node subNode;
    if (packageNode.getAttributes() != null) {
      for(int i=0; i < packageNode.getAttributes().getLength(); i++){
        subNode = packageNode.getAttributes().item(i);
        if (subNode.getNodeName().equals("packageName")) {
          packageName=subNode.getNodeValue();
          result.setPackageName(packageName);
        }
      }
    }
    if (packageNode.getChildNodes() != null) {
      for(int i=0; i < packageNode.getChildNodes().getLength(); i++){
        subNode = packageNode.getChildNodes().item(i);
        if (subNode.getNodeName().equals("object")) {
          result.getClasses().add(processClass(subNode,packageName));
        }
      }
    }
    return result;
  }

  /**
   * If the object element has several javaDocInfo children, the last one wins. objectField
   * children are appended in document order, which also sets the constructor parameter order in
   * the generated class.
   */
  private ClassDescriptor processClass(Node classNode,String packageName){
    ClassDescriptor result = new ClassDescriptor();
    result.setPackageName(packageName);

    Node subNode;
    if (classNode.getAttributes() != null) {
      for(int i=0; i < classNode.getAttributes().getLength(); i++){
        subNode = classNode.getAttributes().item(i);
        if (subNode.getNodeName().equals("objectName")) {
          result.setObjectName(subNode.getNodeValue());
        }
      }
    }
    if (classNode.getChildNodes() != null) {
      for(int i=0; i < classNode.getChildNodes().getLength(); i++){
        subNode = classNode.getChildNodes().item(i);
        if (subNode.getNodeName().equals("javaDocInfo")) {
          result.setJavaDoc(processJavaDoc(subNode));
        }
        if (subNode.getNodeName().equals("objectField")) {
          result.getFields().add(processField(subNode));
        }
      }
    }
    return result;
  }

  private JavaDocDescriptor processJavaDoc(Node javaDocNode){
    JavaDocDescriptor result = new JavaDocDescriptor();
    Node subNode;
    if (javaDocNode.getAttributes() != null) {
      for(int i=0; i < javaDocNode.getAttributes().getLength(); i++){
        subNode = javaDocNode.getAttributes().item(i);
        if (subNode.getNodeName().equals("jdAutor")) {
          result.setAuthor(subNode.getNodeValue());
        }
        if (subNode.getNodeName().equals("jdCompany")) {
          result.setCompany(subNode.getNodeValue());
        }
        if (subNode.getNodeName().equals("jdDescription")) {
          result.setDescription(subNode.getNodeValue());
        }
        if (subNode.getNodeName().equals("jdTitle")) {
          result.setTitle(subNode.getNodeValue());
        }
        if (subNode.getNodeName().equals("jdVersion")) {
          result.setVersion(subNode.getNodeValue());
        }
      }
    }
    return result;
  }

  private FieldDescriptor processField(Node fieldNode){
    FieldDescriptor result = new FieldDescriptor();
    Node subNode;
    if (fieldNode.getAttributes() != null) {
      for(int i=0; i < fieldNode.getAttributes().getLength(); i++){
        subNode = fieldNode.getAttributes().item(i);
        if (subNode.getNodeName().equals("fieldComment")) {
          result.setJavaDoc(subNode.getNodeValue());
        }
        if (subNode.getNodeName().equals("fieldName")) {
          result.setName(subNode.getNodeValue());
        }
        if (subNode.getNodeName().equals("fieldType")) {
          result.setType(subNode.getNodeValue());
        }
        if (subNode.getNodeName().equals("compareBy")) {
          // new Boolean(String) gives true only for the text true in any letter case, so values
          // such as yes or 1 leave the flag false.
          result.setCompareBy(new Boolean(subNode.getNodeValue()).booleanValue());
        }
        if (subNode.getNodeName().equals("id")) {
          result.setId(new Boolean(subNode.getNodeValue()).booleanValue());
        }
      }
    }
    return result;
  }

}
