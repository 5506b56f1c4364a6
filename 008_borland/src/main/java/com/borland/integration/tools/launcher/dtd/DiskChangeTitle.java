/*
 * Binds the attribute-less DiskChangeTitle text element, so its marshalled form and its text
 * handling come entirely from the text base class, and unmarshal only supplies a fresh instance to
 * fill.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class DiskChangeTitle extends TextElement {
  private static final long serialVersionUID = 1037L;

  public static String _tagName = "DiskChangeTitle";

  public DiskChangeTitle() {
  }

  public DiskChangeTitle(final String text) {
    super(text);
  }

  public static DiskChangeTitle unmarshal(final Element entryElement) {
    final DiskChangeTitle bean = (DiskChangeTitle) TextElement.
        unmarshal(entryElement, new DiskChangeTitle());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
