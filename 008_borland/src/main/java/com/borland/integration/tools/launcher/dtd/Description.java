/*
 * Binds the description text element together with an optional sku attribute; marshal writes sku
 * after the base text element is built, and unmarshal restores it from the source element's
 * attribute.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Description extends TextElement {
  private static final long serialVersionUID = 1040L;

  public static String _tagName = "description";

  public Description() {
  }

  public Description(final String text) {
    super(text);
  }

  /**
   * Declared IMPLIED, unlike the REQUIRED attributes of the empty sibling elements, and given an
   * empty last argument.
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

  public static Description unmarshal(final Element entryElement) {
    final Description bean = (Description) TextElement.unmarshal(entryElement,
        new Description());

    if (bean != null) {
      // Only reached when the base unmarshal returned a bean.
      bean.sku.setValue(entryElement.getAttribute("sku"));
    }
    return bean;
  }

  public ErrorList validate(boolean bWillUseNamespace) {
    final ErrorList list = new ErrorList();

    return(list.size() == 0 ? null : list);
  }

  public String get_TagName() {
    return _tagName;
  }
}
