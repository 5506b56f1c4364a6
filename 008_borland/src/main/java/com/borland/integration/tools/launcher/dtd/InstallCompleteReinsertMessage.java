/*
 * Binds the InstallCompleteReinsertMessage text element, which has no attributes, so beyond its
 * tag name and a typed unmarshal factory it relies wholly on the text base class.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class InstallCompleteReinsertMessage extends TextElement {
  private static final long serialVersionUID = 1031L;

  public static String _tagName = "InstallCompleteReinsertMessage";

  public InstallCompleteReinsertMessage() {
  }

  public InstallCompleteReinsertMessage(final String text) {
    super(text);
  }

  public static InstallCompleteReinsertMessage unmarshal(final Element
      entryElement) {
    // The cast narrows the base unmarshal's result back to this type.
    final InstallCompleteReinsertMessage bean = (
        InstallCompleteReinsertMessage)
        TextElement.
        unmarshal(entryElement, new InstallCompleteReinsertMessage());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
