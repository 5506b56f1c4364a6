package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 *
 * Element SelectComponents
 */
public class SelectComponents extends TextElement {
  private static final long serialVersionUID = 1021L;

  public static String _tagName = "SelectComponents";

  public SelectComponents() {
  }

  /**
   *
   * @param data text for elements
   */
  public SelectComponents(String data) {
    super(data);
  }

  /**
   *
   * @param e Element to be converted to SelectComponents
   * @return SelectComponents created from Element
   */
  public static SelectComponents unmarshal(Element e) {
    return (SelectComponents) TextElement.unmarshal(e, new SelectComponents());
  }

  /**
   *
   * @return String value for tag  _tagName
   */
  public String get_TagName() {
    return _tagName;
  }
}
