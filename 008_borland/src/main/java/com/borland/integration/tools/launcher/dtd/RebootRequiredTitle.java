package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 *
 * Element RebootRequiredTitle
 */
public class RebootRequiredTitle extends TextElement {
  private static final long serialVersionUID = 1022L;

  public static String _tagName = "RebootRequiredTitle";

  public RebootRequiredTitle() {
  }

  /**
   *
   * @param data text for elements
   */
  public RebootRequiredTitle(String data) {
    super(data);
  }

  /**
   *
   * @param e Element to be converted to RebootRequiredTitle
   * @return RebootRequiredTitle created from Element
   */
  public static RebootRequiredTitle unmarshal(Element e) {
    return (RebootRequiredTitle) TextElement.unmarshal(e, new RebootRequiredTitle());
  }

  /**
   *
   * @return String value for tag  _tagName
   */
  public String get_TagName() {
    return _tagName;
  }
}
