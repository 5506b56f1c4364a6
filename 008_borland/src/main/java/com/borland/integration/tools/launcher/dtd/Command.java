/*
 * Maps a command text element that carries a required arg attribute to and from the XML toolkit's
 * Element tree: marshal appends arg to the element built by the text base class, unmarshal reads
 * arg back, and validate reports no errors of its own.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Command extends TextElement {
  private static final long serialVersionUID = 1044L;

  public static String _tagName = "command";

  public Command() {
  }

  public Command(final String text) {
    super(text);
  }

  public Attribute arg = new Attribute("arg", "CDATA", "REQUIRED", "");

  public String getArg() {
    return arg.getValue();
  }

  public void setArg(final String argVal) {
    arg.setValue(argVal);
  }

  public Element marshal() {
    final Element root = super.marshal();
    root.addAttribute(arg.marshal());
    return root;
  }

  public static Command unmarshal(final Element entryElement) {
    final Command bean = (Command) TextElement.
        unmarshal(entryElement, new Command());

    if (bean != null) {
      // Runs only when the base unmarshal produced a bean, so a null result passes through without
      // the attribute being read.
      bean.arg.setValue(entryElement.getAttribute("arg"));
    }
    return bean;
  }

  public ErrorList validate(boolean bWillUseNamespace) {
    final ErrorList list = new ErrorList();

    return(list.size() == 0 ? null : list);
  }

  public String get_TagName() {
    return _tagName;
  }
}
