/*
 * Action listener that forwards each Cancel button click, with its event, to
 * btnCancel_actionPerformed on its DialogYesNoCancel.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogYesNoCancel_btnCancel_actionAdapter implements ActionListener {
  DialogYesNoCancel adaptee;

  DialogYesNoCancel_btnCancel_actionAdapter(DialogYesNoCancel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
