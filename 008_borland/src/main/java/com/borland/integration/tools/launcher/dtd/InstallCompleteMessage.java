/*
 * Binds the attribute-less InstallCompleteMessage text element; marshalling, text access and the
 * filling of the fresh instance passed to the base unmarshal all come from the text base class,
 * leaving only the tag name here.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class InstallCompleteMessage extends TextElement {
  private static final long serialVersionUID = 1032L;

  public static String _tagName = "InstallCompleteMessage";

  public InstallCompleteMessage() {
  }

  public InstallCompleteMessage(final String text) {
    super(text);
  }

  public static InstallCompleteMessage unmarshal(final Element entryElement) {
    final InstallCompleteMessage bean = (InstallCompleteMessage) TextElement.
        unmarshal(entryElement, new InstallCompleteMessage());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
