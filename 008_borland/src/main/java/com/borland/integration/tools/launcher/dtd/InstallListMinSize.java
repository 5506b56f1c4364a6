/*
 * Binds the InstallListMinSize text element, which has no attributes; its value is held only as
 * element text, with marshalling and unmarshalling done by the text base class.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class InstallListMinSize extends TextElement {
  private static final long serialVersionUID = 1028L;

  public static String _tagName = "InstallListMinSize";

  public InstallListMinSize() {
  }

  public InstallListMinSize(final String text) {
    super(text);
  }

  public static InstallListMinSize unmarshal(final Element entryElement) {
    final InstallListMinSize bean = (InstallListMinSize) TextElement.
        unmarshal(entryElement, new InstallListMinSize());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
