/*
 * Holds the child elements of an InstallDialog element, DialogTitle, SelectComponents,
 * ComponentInfo, InstallButton and CancelButton, each optional in memory and at most one of each.
 * Every child can be set either as an object or as plain text; both setters make this dialog the
 * child's parent, and a null argument removes the child. marshal writes the present children in
 * that fixed order with their leading comments, unmarshal rebuilds them from a parsed element
 * while keeping comments attached to the element that follows them, and validate reports missing
 * children as errors. _getChildren exposes the same fixed order for traversal.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

public class InstallDialog extends XmlObject {
  private static final long serialVersionUID = 1030L;

  public static String _tagName = "InstallDialog";

  /**
   * Null means the DialogTitle child is absent; marshal then omits it and validate reports it
   * missing.
   */
  protected DialogTitle _objDialogTitle;

  /**
    <i>Text of the <code>DialogTitle</code> element.</i>
   */
  public String getDialogTitleText() {
    return(_objDialogTitle == null ? null : _objDialogTitle.getText());
  }

  /**
   * Text setters differ from object setters: null text drops the child entirely, while non-null
   * text reuses the existing DialogTitle object, or creates one, and only replaces its text.
   */
  public void setDialogTitleText(final String text) {
    if (text == null) {
      _objDialogTitle = null;
      return;
    }
    if (_objDialogTitle == null) {
      _objDialogTitle = new DialogTitle();
    }
    _objDialogTitle.setText(text);
    _objDialogTitle._setParent(this);
  }

  /**
    <i>The <code>DialogTitle</code> element.</i>
   */
  public DialogTitle getDialogTitle() {
    return _objDialogTitle;
  }

  /**
   * Stores the given object itself; a null argument clears the child and skips the reparenting.
   */
  public void setDialogTitle(final DialogTitle DialogTitle) {
    _objDialogTitle = DialogTitle;
    if (DialogTitle == null) {
      return;
    }
    DialogTitle._setParent(this);
  }

  protected SelectComponents _objSelectComponents;

  /**
    <i>Text of the <code>SelectComponents</code> element.</i>
   */
  public String getSelectComponentsText() {
    return(_objSelectComponents == null ? null : _objSelectComponents.getText());
  }

  public void setSelectComponentsText(final String text) {
    if (text == null) {
      _objSelectComponents = null;
      return;
    }
    if (_objSelectComponents == null) {
      _objSelectComponents = new SelectComponents();
    }
    _objSelectComponents.setText(text);
    _objSelectComponents._setParent(this);
  }

  /**
    <i>The <code>SelectComponents</code> element.</i>
   */
  public SelectComponents getSelectComponents() {
    return _objSelectComponents;
  }

  public void setSelectComponents(final SelectComponents SelectComponents) {
    _objSelectComponents = SelectComponents;
    if (SelectComponents == null) {
      return;
    }
    SelectComponents._setParent(this);
  }

  /**
   * The remaining child slots follow the same getter and setter pattern as DialogTitle.
   */
  protected ComponentInfo _objComponentInfo;

  /**
    <i>Text of the <code>ComponentInfo</code> element.</i>
   */
  public String getComponentInfoText() {
    return(_objComponentInfo == null ? null : _objComponentInfo.getText());
  }

  public void setComponentInfoText(final String text) {
    if (text == null) {
      _objComponentInfo = null;
      return;
    }
    if (_objComponentInfo == null) {
      _objComponentInfo = new ComponentInfo();
    }
    _objComponentInfo.setText(text);
    _objComponentInfo._setParent(this);
  }

  /**
    <i>The <code>ComponentInfo</code> element.</i>
   */
  public ComponentInfo getComponentInfo() {
    return _objComponentInfo;
  }

  public void setComponentInfo(final ComponentInfo ComponentInfo) {
    _objComponentInfo = ComponentInfo;
    if (ComponentInfo == null) {
      return;
    }
    ComponentInfo._setParent(this);
  }

  protected InstallButton _objInstallButton;

  /**
    <i>Text of the <code>InstallButton</code> element.</i>
   */
  public String getInstallButtonText() {
    return(_objInstallButton == null ? null : _objInstallButton.getText());
  }

  public void setInstallButtonText(final String text) {
    if (text == null) {
      _objInstallButton = null;
      return;
    }
    if (_objInstallButton == null) {
      _objInstallButton = new InstallButton();
    }
    _objInstallButton.setText(text);
    _objInstallButton._setParent(this);
  }

  /**
    <i>The <code>InstallButton</code> element.</i>
   */
  public InstallButton getInstallButton() {
    return _objInstallButton;
  }

  public void setInstallButton(final InstallButton InstallButton) {
    _objInstallButton = InstallButton;
    if (InstallButton == null) {
      return;
    }
    InstallButton._setParent(this);
  }

  protected CancelButton _objCancelButton;

  /**
    <i>Text of the <code>CancelButton</code> element.</i>
   */
  public String getCancelButtonText() {
    return(_objCancelButton == null ? null : _objCancelButton.getText());
  }

  public void setCancelButtonText(final String text) {
    if (text == null) {
      _objCancelButton = null;
      return;
    }
    if (_objCancelButton == null) {
      _objCancelButton = new CancelButton();
    }
    _objCancelButton.setText(text);
    _objCancelButton._setParent(this);
  }

  /**
    <i>The <code>CancelButton</code> element.</i>
   */
  public CancelButton getCancelButton() {
    return _objCancelButton;
  }

  public void setCancelButton(final CancelButton CancelButton) {
    _objCancelButton = CancelButton;
    if (CancelButton == null) {
      return;
    }
    CancelButton._setParent(this);
  }

  /**
   * Builds a fresh element each call; children go out in the fixed order DialogTitle,
   * SelectComponents, ComponentInfo, InstallButton, CancelButton, whatever order they were set or
   * parsed in, and absent ones are skipped.
   */
  public Element marshal() {
    final Element root = new Element(get_TagName());
    if (null != _objDialogTitle) {
      // Each child's own comment list is added before its content, so the comments stand in front
      // of the element they belong to.
      root.addComment(_objDialogTitle._marshalCommentList());
      root.addContent(_objDialogTitle.marshal());
    }
    if (null != _objSelectComponents) {
      root.addComment(_objSelectComponents._marshalCommentList());
      root.addContent(_objSelectComponents.marshal());
    }
    if (null != _objComponentInfo) {
      root.addComment(_objComponentInfo._marshalCommentList());
      root.addContent(_objComponentInfo.marshal());
    }
    if (null != _objInstallButton) {
      root.addComment(_objInstallButton._marshalCommentList());
      root.addContent(_objInstallButton.marshal());
    }
    if (null != _objCancelButton) {
      root.addComment(_objCancelButton._marshalCommentList());
      root.addContent(_objCancelButton.marshal());
    }
    // Comments that followed the last child are written after all content, mirroring how unmarshal
    // collects them.
    root.addComment(_marshalBottomCommentList());
    return root;
  }

  /**
   * Returns null for a null element; otherwise always returns a dialog, possibly with no children
   * set.
   */
  public static InstallDialog unmarshal(final Element entryElement) {
    InstallDialog bean = null;
    Element inner = null;
    String innerName;

    if (entryElement == null) {
      return(null);
    }
    bean = new InstallDialog();
    // Collects the comments seen since the previous element; stays null until the first comment,
    // so comment-free input allocates no list.
    java.util.List commentList = null;
    final java.util.List objList = entryElement.getChildObjects();
    for (java.util.Iterator i = objList.iterator(); i.hasNext(); ) {
      final Object obj = i.next();
      if (obj instanceof Comment) {
        if (commentList == null) {
          commentList = new java.util.ArrayList(2);
        }
        commentList.add(obj);
      }
      else if (obj instanceof Element) { // must be element
        inner = (Element) obj;
        innerName = inner.getName();
        // An element matching none of the five names is ignored. A repeated DialogTitle element
        // replaces the earlier child through the setter, so the last occurrence wins.
        if (innerName.equals(DialogTitle._tagName)) {
          final DialogTitle child = DialogTitle.unmarshal(inner);
          bean.setDialogTitle(child);
          // The comments gathered before this element become the child's leading comments; the
          // list may be null when none preceded it.
          child._unmarshalCommentList(commentList);
        }
        if (innerName.equals(SelectComponents._tagName)) {
          final SelectComponents child = SelectComponents.unmarshal(inner);
          bean.setSelectComponents(child);
          child._unmarshalCommentList(commentList);
        }
        if (innerName.equals(ComponentInfo._tagName)) {
          final ComponentInfo child = ComponentInfo.unmarshal(inner);
          bean.setComponentInfo(child);
          child._unmarshalCommentList(commentList);
        }
        if (innerName.equals(InstallButton._tagName)) {
          final InstallButton child = InstallButton.unmarshal(inner);
          bean.setInstallButton(child);
          child._unmarshalCommentList(commentList);
        }
        if (innerName.equals(CancelButton._tagName)) {
          final CancelButton child = CancelButton.unmarshal(inner);
          bean.setCancelButton(child);
          child._unmarshalCommentList(commentList);
        }
        // Reset after every element, matched or not, so comments before an unrecognised element
        // are dropped instead of carried to the next child. Example: children c1, DialogTitle, c2,
        // c3, Foo, c4 give DialogTitle [c1], discard c2 and c3 at Foo, and leave [c4] for the
        // bottom list.
        commentList = null;
      }
    } // end of loop
    // Comments trailing the last element, or all comments if there was no element, go to the
    // dialog's bottom list, which marshal writes last.
    bean._unmarshalBottomCommentList(commentList);
    return bean;
  }

  /**
   * Checks the children in marshal order; a present child contributes its own validate result, and
   * a missing one contributes an ElementError naming the missing child's class.
   */
  public ErrorList validate(boolean bWillUseNamespace) {
    final ErrorList list = new ErrorList();

    if (_objDialogTitle != null) {
      list.add(_objDialogTitle.validate(bWillUseNamespace));
    }
    else {
      // The class object is loaded by name on first use and cached in the static field; later
      // missing-child reports reuse it.
      list.add(new ElementError(this, dialogTitleClass == null ?
                                dialogTitleClass =
                                loadClass(
          "com.borland.integration.tools.launcher.dtd.DialogTitle") :
                                dialogTitleClass));
    }
    // With bWillUseNamespace true, validation stops at the first child that leaves the list
    // non-empty. Example: a null DialogTitle gives one error and returns without checking the
    // other four; with false, a dialog with no children collects five errors.
    if (bWillUseNamespace && list.size() > 0) {
      return list;
    }
    if (_objSelectComponents != null) {
      list.add(_objSelectComponents.validate(bWillUseNamespace));
    }
    else {
      list.add(new ElementError(this, selectComponentsClass == null ?
                                selectComponentsClass =
                                loadClass(
          "com.borland.integration.tools.launcher.dtd.SelectComponents") :
                                selectComponentsClass));
    }
    if (bWillUseNamespace && list.size() > 0) {
      return list;
    }
    if (_objComponentInfo != null) {
      list.add(_objComponentInfo.validate(bWillUseNamespace));
    }
    else {
      list.add(new ElementError(this, componentInfoClass == null ?
                                componentInfoClass =
                                loadClass(
          "com.borland.integration.tools.launcher.dtd.ComponentInfo") :
                                componentInfoClass));
    }
    if (bWillUseNamespace && list.size() > 0) {
      return list;
    }
    if (_objInstallButton != null) {
      list.add(_objInstallButton.validate(bWillUseNamespace));
    }
    else {
      list.add(new ElementError(this, installButtonClass == null ?
                                installButtonClass =
                                loadClass(
          "com.borland.integration.tools.launcher.dtd.InstallButton") :
                                installButtonClass));
    }
    if (bWillUseNamespace && list.size() > 0) {
      return list;
    }
    if (_objCancelButton != null) {
      list.add(_objCancelButton.validate(bWillUseNamespace));
    }
    else {
      list.add(new ElementError(this, cancelButtonClass == null ?
                                cancelButtonClass =
                                loadClass(
          "com.borland.integration.tools.launcher.dtd.CancelButton") :
                                cancelButtonClass));
    }
    if (bWillUseNamespace && list.size() > 0) {
      return list;
    }
    // An empty list becomes null, so callers treat null as valid.
    return(list.size() == 0 ? null : list);
  }

  /**
   * Builds a new list each call holding only the present children, in the same order marshal
   * writes them, so it has between zero and five entries.
   */
  public java.util.List _getChildren() {
    final java.util.List children = new java.util.ArrayList();
    if (_objDialogTitle != null) {
      children.add(_objDialogTitle);
    }
    if (_objSelectComponents != null) {
      children.add(_objSelectComponents);
    }
    if (_objComponentInfo != null) {
      children.add(_objComponentInfo);
    }
    if (_objInstallButton != null) {
      children.add(_objInstallButton);
    }
    if (_objCancelButton != null) {
      children.add(_objCancelButton);
    }
    return children;
  }

  public String get_TagName() {
    return _tagName;
  }

  /**
   * Resolves a class through Class.forName; a ClassNotFoundException is rethrown as a
   * NoClassDefFoundError carrying the original exception as its cause, so callers need no
   * checked-exception handling.
   */
  static Class loadClass(String name) {
    try {
      return java.lang.Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw (NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex);
    }
  }

  /**
   * Caches for the loadClass results used in validate; each stays null until its child is first
   * reported missing and is shared by all InstallDialog instances.
   */
  static Class dialogTitleClass;
  static Class selectComponentsClass;
  static Class componentInfoClass;
  static Class installButtonClass;
  static Class cancelButtonClass;
}
