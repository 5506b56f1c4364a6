package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 *
 * Element Locked
 */
public class Locked extends TextElement {
  private static final long serialVersionUID = 1025L;

  public static String _tagName = "Locked";

  public Locked() {
  }

  /**
   *
   * @param data text for elements
   */
  public Locked(String data) {
    super(data);
  }

  /**
   *
   * @param e Element to be converted to Locked
   * @return Locked created from Element
   */
  public static Locked unmarshal(Element e) {
    return (Locked) TextElement.unmarshal(e, new Locked());
  }

  /**
   *
   * @return String value for tag  _tagName
   */
  public String get_TagName() {
    return _tagName;
  }
}
