/*
 * Binds the empty Font element with a required name attribute: marshal adds name to the element
 * from the empty-element base, unmarshal copies it back onto a fresh Font, and validate reports
 * nothing.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class Font extends EmptyElement {
  private static final long serialVersionUID = 1034L;

  public static String _tagName = "Font";

  public Font() {
  }

  public Font(final boolean bSet) {
    super(bSet);
  }

  public Attribute name = new Attribute("name", "NMTOKEN", "REQUIRED", "");

  public String getName() {
    return name.getValue();
  }

  public void setName(final String nameVal) {
    name.setValue(nameVal);
  }

  public Element marshal() {
    final Element root = super.marshal();
    root.addAttribute(name.marshal());
    return root;
  }

  public static Font unmarshal(final Element entryElement) {
    final Font bean = (Font) EmptyElement.unmarshal(entryElement, new Font());

    // Guards against a null bean from the base unmarshal, which is then returned as is.
    if (bean != null) {
      bean.name.setValue(entryElement.getAttribute("name"));
    }
    return bean;
  }

  public ErrorList validate(boolean bWillUseNamespace) {
    final ErrorList list = new ErrorList();

    // Always null, since no check adds to the list.
    return(list.size() == 0 ? null : list);
  }

  public String get_TagName() {
    return _tagName;
  }
}
