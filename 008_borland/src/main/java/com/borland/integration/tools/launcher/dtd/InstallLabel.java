/*
 * Binds the attribute-less InstallLabel text element; the text base class does the marshalling and
 * fills the new instance this unmarshal factory passes it.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class InstallLabel extends TextElement {
  private static final long serialVersionUID = 1029L;

  public static String _tagName = "InstallLabel";

  public InstallLabel() {
  }

  public InstallLabel(final String text) {
    super(text);
  }

  public static InstallLabel unmarshal(final Element entryElement) {
    final InstallLabel bean = (InstallLabel) TextElement.
        unmarshal(entryElement, new InstallLabel());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
