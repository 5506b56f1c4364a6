/*
 * Binds the ComponentInfo text element, which has no attributes, so marshalling comes entirely
 * from the text base class; the unmarshal factory passes a fresh instance for the base to fill.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class ComponentInfo extends TextElement {
  private static final long serialVersionUID = 1042L;

  public static String _tagName = "ComponentInfo";

  public ComponentInfo() {
  }

  public ComponentInfo(final String text) {
    super(text);
  }

  public static ComponentInfo unmarshal(final Element entryElement) {
    final ComponentInfo bean = (ComponentInfo) TextElement.unmarshal(entryElement,
        new ComponentInfo());

    return bean;
  }

  public String get_TagName() {
    return _tagName;
  }
}
