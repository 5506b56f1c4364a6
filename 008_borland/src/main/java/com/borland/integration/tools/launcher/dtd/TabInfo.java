package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 *
 * Element TabInfo contains the following attributes:
 * caption: Optional.
 * tab: Required.
 * graphic: Optional.
 */
public class TabInfo extends EmptyElement {
  private static final long serialVersionUID = 1019L;

  public static String _tagName = "TabInfo";

  public Attribute caption = new Attribute("caption", "NMTOKEN", "IMPLIED", "");

  public Attribute tab = new Attribute("tab", "NMTOKEN", "REQUIRED", "");

  public Attribute graphic = new Attribute("graphic", "NMTOKEN", "IMPLIED", "");

  public TabInfo() {
  }

  public TabInfo(boolean isEmpty) {
    super(isEmpty);
  }

  public String getCaption() {
    return this.caption.getValue();
  }
  public void setCaption(String newVal) {
    this.caption.setValue(newVal);
  }

  public String getTab() {
    return this.tab.getValue();
  }
  public void setTab(String newVal) {
    this.tab.setValue(newVal);
  }

  public String getGraphic() {
    return this.graphic.getValue();
  }
  public void setGraphic(String newVal) {
    this.graphic.setValue(newVal);
  }

  /**
   * Marshall Element data into an XML tree.
   * @return Element representing TabInfo
   */
  public Element marshal() {
    Element e = super.marshal();
    e.addAttribute(caption.marshal());
    e.addAttribute(tab.marshal());
    e.addAttribute(graphic.marshal());
    return e;
  }

  /**
   *
   * @param e Element to be converted to TabInfo
   * @return TabInfo created from Element
   */
  public static TabInfo unmarshal(Element e) {
    TabInfo temp = 
      (TabInfo) EmptyElement.unmarshal(e, new TabInfo());
    if (temp == null) return null;
    temp.caption.setValue(e.getAttribute("caption"));
    temp.tab.setValue(e.getAttribute("tab"));
    temp.graphic.setValue(e.getAttribute("graphic"));
    return temp;
  }

  /**
   * Validation for TabInfo and its child Elements.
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
