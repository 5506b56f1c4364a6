package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

/**
 *
 * Element text contains the following attributes: 
 * sku: (Optional) Specifies the Stock Keeping Unit (SKU)
 * the text applies to.
 */
public class Text extends TextElement {
  private static final long serialVersionUID = 1018L;

  public static String _tagName = "text";

  public Attribute sku = new Attribute("sku", "NMTOKEN", "IMPLIED", "");

  public Text() {
  }

  /**
   *
   * @param data text for elements
   */
  public Text(String data) {
    super(data);
  }

  public String getSku() {
    return this.sku.getValue();
  }
  public void setSku(String newVal) {
    this.sku.setValue(newVal);
  }

  /**
   * Marshall Element data into an XML tree.
   * @return Element representing Text
   */
  public Element marshal() {
    Element e = super.marshal();
    e.addAttribute(sku.marshal());
    return e;
  }

  /**
   *
   * @param e Element to be converted to Text
   * @return Text created from Element
   */
  public static Text unmarshal(Element e) {
    Text temp = (Text) TextElement.unmarshal(e, new Text());
    if (temp == null) return null;
    temp.sku.setValue(e.getAttribute("sku"));
    return temp;
  }

  /**
   * Validation for Text and its child Elements.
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
