package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.DOMAdapterNotFoundException;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.Outputter;
import com.borland.xml.toolkit.XmlObject;
import com.borland.xml.toolkit.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 *
 * Element LauncherConfig is the root tag for the file.
 * [ <!ELEMENT LauncherConfig (Sku+, Action+)> ]
 */
public class LauncherConfig extends XmlObject {
  private static final long serialVersionUID = 1026L;

  public static String _tagName = "LauncherConfig";

  /**
   *
   * Element LauncherConfig requires Sku.
   */
  protected ArrayList _objSku = new ArrayList();

  /**
   *
   * Element LauncherConfig requires Action.
   */
  protected ArrayList _objAction = new ArrayList();

  /**
   * The XML public identifier for the DTD.
   */
  protected String publicId = "";
  /**
   * The XML system identifier for the DTD.
   */
  protected String systemId = "";

  /**
   * A default outputting agent for XML writing operations.
   */
  protected Outputter _outputter = null;

  /**
   * Returns the Sku[] element(s).
   * @return the value of the Sku[] element(s).
   */
  public Sku[] getSku() {
    return (Sku[]) _objSku.toArray(new Sku[0]);
  }

  /**
   * Sets the Sku[] element(s).
   * @param newVal the new value of the Sku[] element(s).
   */
  public void setSku(Sku[] newVal) {
    if ((newVal == null) || (newVal.length == 0)) {
      this._objSku.clear();
    } else {
      this._objSku = new ArrayList(Arrays.asList(newVal));
      for (int i = 0;i < newVal.length; i++) {
        if (newVal[i] != null) newVal[i]._setParent(this);
      }
    }
  }

  /**
   * Gets a value for the Sku element at a given index.
   * @return the value of the indexed Sku element.
   */
  public Sku getSku(int i) {
    return (Sku) _objSku.get(i);
  }

  /**
   * Sets a value for the Sku element at a given index.
   * @param newVal the new value of the Sku element at a given index.
   */
  public void setSku(int i, Sku newVal) {
    if (newVal == null)  {
      removeSku(i);
    } else {
      this._objSku.set(i, newVal);
      newVal._setParent(this);
    }
  }

  /**
   * Returns the number of Sku element(s).
   * @return the number of Sku element(s).
   */
  public int getSkuCount() {
    return _objSku.size();
  }

  /**
   * Returns true if there are no Sku element(s).
   * @return true if there are no Sku element(s)
   */
  public boolean isNoSku() {
    return _objSku.size() == 0;
  }

  /**
   * Returns a read-only view of the List object containing all Sku
   * element(s).
   * @return a List object containing all Sku element(s).
   */
  public List getSkuList() {
    return Collections.unmodifiableList(_objSku);
  }

  /**
   * Add a Sku element to the list of Sku(s).
   * @param newVal a Sku element.
   * @return true on successful addition
   */
  public boolean addSku(Sku newVal) {
    if (newVal == null)
      return false;
    newVal._setParent(this);
    return _objSku.add(newVal);
  }

  /**
   * Add all Sku element(s) in a collection to the list of Sku(s).
   * @param c a collection of Sku element(s)
   * @return true on success.
   */
  public boolean addSku(Collection c) {
    if (c == null)
      return false;
    for (Iterator i = c.iterator(); i.hasNext();) {
      Object obj = i.next();
      if (obj != null && obj instanceof XmlObject) 
        ((XmlObject) obj)._setParent(this);
    }
    return _objSku.addAll(c);
  }

  /**
   * Remove Sku at a given index.
   * @param i the index we want to remove
   * @return the removed Sku.
   */
  public Sku removeSku(int i) {
    return (Sku) _objSku.remove(i);
  }

  /**
   * Remove a Sku element.
   * @param sku the Sku we want to remove.
   * @return true if the Sku was removed
   */
  public boolean removeSku(Sku sku) {
    return _objSku.remove(sku);
  }

  /**
   * Clear list of Sku(s).
   */
  public void clearSkuList() {
    _objSku.clear();
  }

  /**
   * Returns the Action[] element(s).
   * @return the value of the Action[] element(s).
   */
  public Action[] getAction() {
    return (Action[]) _objAction.toArray(new Action[0]);
  }

  /**
   * Sets the Action[] element(s).
   * @param newVal the new value of the Action[] element(s).
   */
  public void setAction(Action[] newVal) {
    if ((newVal == null) || (newVal.length == 0)) {
      this._objAction.clear();
    } else {
      this._objAction = new ArrayList(Arrays.asList(newVal));
      for (int i = 0;i < newVal.length; i++) {
        if (newVal[i] != null) newVal[i]._setParent(this);
      }
    }
  }

  /**
   * Gets a value for the Action element at a given index.
   * @return the value of the indexed Action element.
   */
  public Action getAction(int i) {
    return (Action) _objAction.get(i);
  }

  /**
   * Sets a value for the Action element at a given index.
   * @param newVal the new value of the Action element at a given index.
   */
  public void setAction(int i, Action newVal) {
    if (newVal == null)  {
      removeAction(i);
    } else {
      this._objAction.set(i, newVal);
      newVal._setParent(this);
    }
  }

  /**
   * Returns the number of Action element(s).
   * @return the number of Action element(s).
   */
  public int getActionCount() {
    return _objAction.size();
  }

  /**
   * Returns true if there are no Action element(s).
   * @return true if there are no Action element(s)
   */
  public boolean isNoAction() {
    return _objAction.size() == 0;
  }

  /**
   * Returns a read-only view of the List object containing all Action
   * element(s).
   * @return a List object containing all Action element(s).
   */
  public List getActionList() {
    return Collections.unmodifiableList(_objAction);
  }

  /**
   * Add a Action element to the list of Action(s).
   * @param newVal a Action element.
   * @return true on successful addition
   */
  public boolean addAction(Action newVal) {
    if (newVal == null)
      return false;
    newVal._setParent(this);
    return _objAction.add(newVal);
  }

  /**
   * Add all Action element(s) in a collection to the list of Action(s).
   * @param c a collection of Action element(s)
   * @return true on success.
   */
  public boolean addAction(Collection c) {
    if (c == null)
      return false;
    for (Iterator i = c.iterator(); i.hasNext();) {
      Object obj = i.next();
      if (obj != null && obj instanceof XmlObject) 
        ((XmlObject) obj)._setParent(this);
    }
    return _objAction.addAll(c);
  }

  /**
   * Remove Action at a given index.
   * @param i the index we want to remove
   * @return the removed Action.
   */
  public Action removeAction(int i) {
    return (Action) _objAction.remove(i);
  }

  /**
   * Remove a Action element.
   * @param action the Action we want to remove.
   * @return true if the Action was removed
   */
  public boolean removeAction(Action action) {
    return _objAction.remove(action);
  }

  /**
   * Clear list of Action(s).
   */
  public void clearActionList() {
    _objAction.clear();
  }

  public void marshal(OutputStream out)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), this._outputter);
  }

  public void marshal(OutputStream out, String indentString)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indentString));
   }
 
  public void marshal(OutputStream out, String indentString, String encoding)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indentString, encoding));
  }

  public void marshal(OutputStream out, String indentString, boolean newlines,
    String encoding, boolean printEncoding, boolean printXMLDeclaration)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indentString, newlines,
      encoding, printEncoding, printXMLDeclaration));
}
 
  public void marshal(OutputStream out, Outputter outputter)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), outputter);
   }
 
  public void marshal(String fileName)
    throws IOException {
    XmlUtil.writeDocument(fileName, marshal(), getPublicId(), getSystemId(), this._outputter);
   }
 
  public void marshal(String fileName, String indentString)
    throws IOException {
   XmlUtil.writeDocument(fileName, marshal(), getPublicId(), getSystemId(), new Outputter(indentString));
  }
 
  public void marshal(String fileName, String indentString, String encoding)
    throws IOException {
    XmlUtil.writeDocument(fileName, marshal(), getPublicId(), getSystemId(), new Outputter(indentString, encoding));
  }
 
  public void marshal(String fileName, String indentString, boolean newlines,
    String encoding, boolean printEncoding, boolean printXMLDeclaration)
    throws IOException {
    XmlUtil.writeDocument(fileName, marshal(), getPublicId(), getSystemId(), new Outputter(indentString, newlines,
      encoding, printEncoding, printXMLDeclaration));
  }
 
  public void marshal(String fileName, Outputter outputter)
    throws IOException {
    XmlUtil.writeDocument(fileName, marshal(), getPublicId(), getSystemId(), outputter);
  }
 
  public void marshal(File file)
    throws IOException {
    XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), this._outputter);
  }
 
  public void marshal(File file, String indentString)
    throws IOException {
    XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indentString));
  }
 
  public void marshal(File file, String indentString, String encoding)
    throws IOException {
    XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indentString, encoding));
  }
 
  public void marshal(File file, String indentString, boolean newlines,
    String encoding, boolean printEncoding, boolean printXMLDeclaration)
    throws IOException {
    XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indentString, newlines,
      encoding, printEncoding, printXMLDeclaration));
  }
 
  public void marshal(File file, Outputter outputter)
    throws IOException {
    XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), outputter);
   }
 
  public void marshal(Writer out)
    throws IOException {
   XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), this._outputter);
  }
 
  public void marshal(Writer out, String indentString)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indentString));
   }
 
  public void marshal(Writer out, String indentString, String encoding)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indentString, encoding));
   }
 
  public void marshal(Writer out, String indentString, boolean newlines,
    String encoding, boolean printEncoding, boolean printXMLDeclaration)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indentString, newlines,
        encoding, printEncoding, printXMLDeclaration));
   }
 
  public void marshal(Writer out, Outputter outputter)
    throws IOException {
    XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), outputter);
   }
 
   public static LauncherConfig unmarshal(InputStream in,
      String xmlDTD, boolean validating, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
   return unmarshal(XmlUtil.getDocRootElement(in, xmlDTD, validating, entityResolver,
     dtdHandler, errorHandler));
   }
 
  public static LauncherConfig unmarshal(InputStream in,
      String xmlDTD, boolean validating)
      throws DOMAdapterNotFoundException {
    return unmarshal(XmlUtil.getDocRootElement(in, xmlDTD, validating));
  }
 
  public static LauncherConfig unmarshal(InputStream in) {
    return unmarshal(XmlUtil.getDocRootElement(in));
  }
 
  public static LauncherConfig unmarshal(File file,
      String xmlDTD, boolean validating, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
   return unmarshal(XmlUtil.getDocRootElement(file, xmlDTD, validating, entityResolver,
     dtdHandler, errorHandler));
  }
 
  public static LauncherConfig unmarshal(File file, String xmlDTD, boolean validating)
      throws DOMAdapterNotFoundException {
    return unmarshal(XmlUtil.getDocRootElement(file, xmlDTD, validating));
  }
 
  public static LauncherConfig unmarshal(File file) {
    return unmarshal(XmlUtil.getDocRootElement(file));
  }
 
  public static LauncherConfig unmarshal(String uri,
      String xmlDTD, boolean validating, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
   return unmarshal(XmlUtil.getDocRootElement(uri, xmlDTD, validating, entityResolver,
     dtdHandler, errorHandler));
  }
 
  public static LauncherConfig unmarshal(String uri, String xmlDTD, boolean validating)
      throws DOMAdapterNotFoundException {
    return unmarshal(XmlUtil.getDocRootElement(uri, xmlDTD, validating));
  }
 
  public static LauncherConfig unmarshal(String uri) {
    return unmarshal(XmlUtil.getDocRootElement(uri));
  }
 
  public static LauncherConfig unmarshal(URL url,
      String xmlDTD, boolean validating, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
   return unmarshal(XmlUtil.getDocRootElement(url, xmlDTD, validating, entityResolver,
     dtdHandler, errorHandler));
  }
 
  public static LauncherConfig unmarshal(URL url, String xmlDTD, boolean validating)
      throws DOMAdapterNotFoundException {
    return unmarshal(XmlUtil.getDocRootElement(url, xmlDTD, validating));
  }
 
  public static LauncherConfig unmarshal(URL url) {
    return unmarshal(XmlUtil.getDocRootElement(url));
  }
 
  public static LauncherConfig unmarshal(Reader reader, String xmlDTD,
    boolean validating, EntityResolver entityResolver, DTDHandler dtdHandler,
    ErrorHandler errorHandler) {
        return unmarshal(XmlUtil.getDocRootElement(reader, xmlDTD, validating, entityResolver, dtdHandler,
        errorHandler));
    }
 
    public static LauncherConfig unmarshal(Reader reader) {
        return unmarshal(XmlUtil.getDocRootElement(reader));
    }
    
  
    /**
     * The default outputting agent for this class.
     * @param o An outputting agent.
     */
    public void _setOutputter(Outputter o) {
        this._outputter = o;
    }

    /**
     * The default outputting agent for this class.
     * @return The outputter object we set for this class.
     */
    public Outputter _getOutputter() {
        return (this._outputter);
    }

    /**
     * Indenting string used for writing out this element.
     * @param indent A set of whitespaces used for indenting.
     */
    public void _setIndent(String indent) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setIndent(indent);
    }

    /**
     * Indenting size, expressed in the number of whitespaces.
     * @param indentSize How many whitespaces we want to use for indenting.
     */
    public void _setIndentSize(int indentSize) {
         if (_outputter == null)
             _outputter = new Outputter();
         _outputter.setIndentSize(indentSize);
    }
  
    /**
     * End-of-line mode for this outputting agent.
     * @param newlines boolean which selects newline mode.
     */
    public void _setNewlines(boolean newlines) {
         if (_outputter == null)
             _outputter = new Outputter();
         _outputter.setNewlines(newlines);
    }

    /**
     * Encoding for this outputting agent.
     * @param encoding The encoding string.
     */
    public void _setEncoding(String encoding) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setEncoding(encoding);
    }
  
    /**
     * Selects encoding printout mode for this outputting agent.  If
     * false, the encoding string will not be printed out even if it is
     * there.
     * @param printEncoding boolean which selects encoding string printout.
     */
    public void _setPrintEncoding(boolean printEncoding) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setPrintEncoding(printEncoding);
    }

    /**
     * Selects XML declaration printout mode for this outputting agent.
     * @param printXMLDeclaration boolean which selects XML declaration
     * printout.
     */
    public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setPrintXMLDeclaration(printXMLDeclaration);
    }
 
    /**
     * Get the public identifier for the DTD of this XML element.
     * @return The public identifier for the DTD.
     */
    public String getPublicId() {
        return(this.publicId);
    }

    /**
     * Set the public identifier for the DTD of this XML element.
     * @param publicId The new public identifier string for this XML DTD.
     */
    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }
  
    /**
     * Get the system identifier for the DTD of this XML element.
     * @return The system identifier for the DTD.
     */
    public String getSystemId() {
        return(this.systemId);
    }
  
    /**
     * Set the system identifier for the DTD of this XML element.
     * @param systemId The new system identifier string for this XML DTD.
     */
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
  
    /**
     * Marshall Element data into an XML tree.
     * @return Element representing LauncherConfig
     */
     public Element marshal() {
    Element e = new Element(get_TagName());
    for (Iterator iter = _objSku.iterator(); iter.hasNext(); ) {
      Sku obj = (Sku) iter.next();
      if (obj != null) {
        e.addComment(obj._marshalCommentList());
        e.addContent(obj.marshal());
      }
    }
    for (Iterator iter = _objAction.iterator(); iter.hasNext(); ) {
      Action obj = (Action) iter.next();
      if (obj != null) {
        e.addComment(obj._marshalCommentList());
        e.addContent(obj.marshal());
      }
    }
    e.addComment(this._marshalBottomCommentList());
    return e;
  }

    /**
     *
     * @param e Element to be converted to LauncherConfig
     * @return LauncherConfig created from Element
     */
     public static LauncherConfig unmarshal(Element e) {
    if (e == null) return null;
    LauncherConfig temp = new LauncherConfig();
    ArrayList comment_list = null;
    for (Object obj : e.getChildObjects()) {
      if (obj instanceof Comment) {
        if (comment_list == null) comment_list = new ArrayList(2);
        comment_list.add(obj);
      }
      else if (obj instanceof Element) {
        Element echild = (Element) obj;
        String childname = echild.getName();
        if (childname.equals(Sku._tagName)) {
          Sku obj_tmp = Sku.unmarshal(echild);
          temp.addSku(obj_tmp);
          obj_tmp._unmarshalCommentList(comment_list);
        }
        if (childname.equals(Action._tagName)) {
          Action obj_tmp = Action.unmarshal(echild);
          temp.addAction(obj_tmp);
          obj_tmp._unmarshalCommentList(comment_list);
        }
        comment_list = null;
      }
    }
    temp._unmarshalBottomCommentList(comment_list);
    return temp;
  }

    /**
     * Validation for LauncherConfig and its child Elements.
     * @param firstErrorBail Validation mode selection.  If this argument
     * is true, validation will stop immediately after
     * first failure.  Otherwise all objects will be validated.
     * @return ErrorList if new validation errors occur,
     * null otherwise.
     */
     public ErrorList validate(boolean firstErrorBail) {
    ErrorList el_l = new ErrorList();

    if (_objSku.size() == 0) {
      el_l.add(new ElementError(this, Sku.class));
      if (firstErrorBail) return el_l;
    }
    else {
      for (Iterator iterator = _objSku.iterator(); iterator.hasNext();) {
        Sku obj = (Sku) iterator.next();
        if (obj != null) {
          el_l.add(obj.validate(firstErrorBail));
          if (firstErrorBail && el_l.size() > 0) return el_l;
        }
      }
    }

    if (_objAction.size() == 0) {
      el_l.add(new ElementError(this, Action.class));
      if (firstErrorBail) return el_l;
    }
    else {
      for (Iterator iterator = _objAction.iterator(); iterator.hasNext();) {
        Action obj = (Action) iterator.next();
        if (obj != null) {
          el_l.add(obj.validate(firstErrorBail));
          if (firstErrorBail && el_l.size() > 0) return el_l;
        }
      }
    }
    return el_l.size() == 0 ? null : el_l;
  }

    /**
     * Return all descendants for the element, in the order they occur
     * in the tag,  regardless of their identity.
     * @return Children elements, as a list of objects.
     */
    public List _getChildren() {
        List obj_list = new ArrayList();

        if (this._objSku != null && this._objSku.size() > 0)
            obj_list.add(this._objSku);
        
        if (this._objAction != null && this._objAction.size() > 0)
            obj_list.add(this._objAction);
        
        return obj_list;
    }

    /**
     *
     * @return String value for tag  _tagName
     */
    public String get_TagName() {
        return _tagName;
    }
}
