/*
 * Binds the diskverifyfile text element, which has no attributes; everything but the tag name and
 * the typed unmarshal factory comes from the text base class, which fills the new instance passed
 * in.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Diskverifyfile extends TextElement {
  private static final long serialVersionUID = 1036L;

  public static String _tagName = "diskverifyfile";

  public Diskverifyfile() {
  }

  public Diskverifyfile(final String text) {
    super(text);
  }

  public static Diskverifyfile unmarshal(final Element entryElement) {
    final Diskverifyfile bean = (Diskverifyfile) TextElement.
        unmarshal(entryElement, new Diskverifyfile());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
