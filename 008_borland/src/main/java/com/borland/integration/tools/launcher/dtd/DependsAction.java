/*
 * Binds the empty dependsAction element, whose only data is a required id attribute: marshal adds
 * id to the element the empty-element base builds, unmarshal copies it back, and validate adds no
 * checks of its own.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class DependsAction extends EmptyElement {
  private static final long serialVersionUID = 1041L;

  public static String _tagName = "dependsAction";

  public DependsAction() {
  }

  public DependsAction(final boolean bSet) {
    super(bSet);
  }

  public Attribute id = new Attribute("id", "NMTOKEN", "REQUIRED", "");

  public String getId() {
    return id.getValue();
  }

  public void setId(final String idVal) {
    id.setValue(idVal);
  }

  public Element marshal() {
    final Element root = super.marshal();
    root.addAttribute(id.marshal());
    return root;
  }

  public static DependsAction unmarshal(final Element entryElement) {
    final DependsAction bean = (DependsAction) EmptyElement.
        unmarshal(entryElement, new DependsAction());

    if (bean != null) {
      // Skipped when the base unmarshal returns null, in which case null is returned as is.
      bean.id.setValue(entryElement.getAttribute("id"));
    }
    return bean;
  }

  public ErrorList validate(boolean bWillUseNamespace) {
    final ErrorList list = new ErrorList();

    // Nothing is ever added to the list, so this always returns null, the same no-errors result
    // InstallDialog.validate gives for an empty list.
    return (list.size() == 0 ? null : list);
  }

  public String get_TagName() {
    return _tagName;
  }
}
