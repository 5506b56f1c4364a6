/*
 * Binds the empty enabledClass element, whose content is a single required classname attribute:
 * marshal adds the attribute to the element built by the empty-element base, unmarshal reads it
 * back, and validate contributes no errors.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class EnabledClass extends EmptyElement {
  private static final long serialVersionUID = 1035L;

  public static String _tagName = "enabledClass";

  public EnabledClass() {
  }

  public EnabledClass(final boolean bSet) {
    super(bSet);
  }

  public Attribute classname = new Attribute("classname", "NMTOKEN",
                                             "REQUIRED",
                                             "");

  public String getClassname() {
    return classname.getValue();
  }

  public void setClassname(final String classnameVal) {
    classname.setValue(classnameVal);
  }

  public Element marshal() {
    final Element root = super.marshal();
    root.addAttribute(classname.marshal());
    return root;
  }

  public static EnabledClass unmarshal(final Element entryElement) {
    final EnabledClass bean = (EnabledClass) EmptyElement.
        unmarshal(entryElement, new EnabledClass());

    if (bean != null) {
      // Only a non-null bean from the base unmarshal gets classname copied from the source
      // element's attribute.
      bean.classname.setValue(entryElement.getAttribute("classname"));
    }
    return bean;
  }

  public ErrorList validate(boolean bWillUseNamespace) {
    final ErrorList list = new ErrorList();

    // The list is never filled, so this always returns null, the same no-errors result
    // InstallDialog.validate gives for an empty list.
    return(list.size() == 0 ? null : list);
  }

  public String get_TagName() {
    return _tagName;
  }
}
