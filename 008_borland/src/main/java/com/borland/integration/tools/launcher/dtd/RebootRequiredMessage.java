package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 *
 * Element RebootRequiredMessage
 */
public class RebootRequiredMessage extends TextElement {
  private static final long serialVersionUID = 1023L;

  public static String _tagName = "RebootRequiredMessage";

  public RebootRequiredMessage() {
  }

  /**
   *
   * @param data text for elements
   */
  public RebootRequiredMessage(String data) {
    super(data);
  }

  /**
   *
   * @param e Element to be converted to RebootRequiredMessage
   * @return RebootRequiredMessage created from Element
   */
  public static RebootRequiredMessage unmarshal(Element e) {
    return (RebootRequiredMessage) TextElement.unmarshal(e, new RebootRequiredMessage());
  }

  /**
   *
   * @return String value for tag  _tagName
   */
  public String get_TagName() {
    return _tagName;
  }
}
