/*
 * Binds the InstallButton text element, which has no attributes; InstallDialog holds one instance
 * as a child, creates it on demand when only its text is set, and writes it in fourth position.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class InstallButton extends TextElement {
  private static final long serialVersionUID = 1033L;

  public static String _tagName = "InstallButton";

  public InstallButton() {
  }

  public InstallButton(final String text) {
    super(text);
  }

  public static InstallButton unmarshal(final Element entryElement) {
    final InstallButton bean = (InstallButton) TextElement.
        unmarshal(entryElement, new InstallButton());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
