package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 *
 * Element Partner contains the following attributes:
 * name: Optional.
 */
public class Partner extends EmptyElement {
  private static final long serialVersionUID = 1024L;

  public static String _tagName = "Partner";

  public Attribute name = new Attribute("name", "NMTOKEN", "IMPLIED", "");

  public Partner() {
  }

  public Partner(boolean isEmpty) {
    super(isEmpty);
  }

  public String getName() {
    return this.name.getValue();
  }
  public void setName(String newVal) {
    this.name.setValue(newVal);
  }

  /**
   * Marshall Element data into an XML tree.
   * @return Element representing Partner
   */
  public Element marshal() {
    Element e = super.marshal();
    e.addAttribute(name.marshal());
    return e;
  }

  /**
   *
   * @param e Element to be converted to Partner
   * @return Partner created from Element
   */
  public static Partner unmarshal(Element e) {
    Partner temp = 
      (Partner) EmptyElement.unmarshal(e, new Partner());
    if (temp == null) return null;
    temp.name.setValue(e.getAttribute("name"));
    return temp;
  }

  /**
   * Validation for Partner and its child Elements.
   * @param firstErrorBail Validation mode selection.  If this argument
   * is true, validation will stop immediately after
   * first failure.  Otherwise all objects will be validated.
   * @return ErrorList if new validation errors occur,
   * null otherwise.
   */
  public ErrorList validate(boolean firstErrorBail) {
    ErrorList el_l = new ErrorList();

    return el_l.size() == 0 ? null : el_l;
  }

  /**
   *
   * @return String value for tag  _tagName
   */
  public String get_TagName() {
    return _tagName;
  }
}
