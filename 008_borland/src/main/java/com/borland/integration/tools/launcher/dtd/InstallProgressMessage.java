package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 *
 * Element InstallProgressMessage.
 */
public class InstallProgressMessage extends TextElement {
  private static final long serialVersionUID = 1027L;

  public static String _tagName = "InstallProgressMessage";

  public InstallProgressMessage() {
  }

  /**
   *
   * @param data text for elements
   */
  public InstallProgressMessage(String data) {
    super(data);
  }

  /**
   *
   * @param e Element to be converted to InstallProgressMessage
   * @return InstallProgressMessage created from Element
   */
  public static InstallProgressMessage unmarshal(Element e) {
    return (InstallProgressMessage) TextElement.unmarshal(e, new InstallProgressMessage());
  }

  /**
   *
   * @return String value for tag  _tagName
   */
  public String get_TagName() {
    return _tagName;
  }
}
