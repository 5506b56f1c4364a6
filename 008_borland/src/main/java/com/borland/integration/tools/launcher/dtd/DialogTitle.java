/*
 * Binds the attribute-less DialogTitle text element; InstallDialog.unmarshal matches child names
 * against _tagName and hands matching elements to this factory.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class DialogTitle extends TextElement {
  private static final long serialVersionUID = 1039L;

  /**
   * The match in InstallDialog uses String.equals, so case matters.
   */
  public static String _tagName = "DialogTitle";

  public DialogTitle() {
  }

  public DialogTitle(final String text) {
    super(text);
  }

  public static DialogTitle unmarshal(final Element entryElement) {
    final DialogTitle bean = (DialogTitle) TextElement.unmarshal(entryElement,
        new DialogTitle());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
