/*
 * Binds the diskchangemessage text element and its optional sku attribute: the text base builds or
 * reads the element, then marshal appends sku and unmarshal copies the sku attribute onto the new
 * bean.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Diskchangemessage extends TextElement {
  private static final long serialVersionUID = 1038L;

  public static String _tagName = "diskchangemessage";

  public Diskchangemessage() {
  }

  public Diskchangemessage(final String text) {
    super(text);
  }

  /**
   * Optional (IMPLIED), with an empty last argument.
   */
  public Attribute sku = new Attribute("sku", "NMTOKEN", "IMPLIED", "");

  public String getSku() {
    return sku.getValue();
  }

  public void setSku(final String skuVal) {
    sku.setValue(skuVal);
  }

  public Element marshal() {
    final Element root = super.marshal();
    root.addAttribute(sku.marshal());
    return root;
  }

  public static Diskchangemessage unmarshal(final Element entryElement) {
    final Diskchangemessage bean = (Diskchangemessage) TextElement.
        unmarshal(entryElement, new Diskchangemessage());

    // A null bean from the base unmarshal is returned untouched.
    if (bean != null) {
      bean.sku.setValue(entryElement.getAttribute("sku"));
    }
    return bean;
  }

  public ErrorList validate(boolean bWillUseNamespace) {
    final ErrorList list = new ErrorList();

    // The list stays empty, so the result is always null.
    return(list.size() == 0 ? null : list);
  }

  public String get_TagName() {
    return _tagName;
  }
}
