package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 *
 * Element Title
 */
public class Title extends TextElement {
  private static final long serialVersionUID = 1017L;

  public static String _tagName = "Title";

  public Title() {
  }

  /**
   *
   * @param data text for elements
   */
  public Title(String data) {
    super(data);
  }

  /**
   *
   * @param e Element to be converted to Title
   * @return Title created from Element
   */
  public static Title unmarshal(Element e) {
    return (Title) TextElement.unmarshal(e, new Title());
  }

  /**
   *
   * @return String value for tag  _tagName
   */
  public String get_TagName() {
    return _tagName;
  }
}
