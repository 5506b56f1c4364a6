/*
 * Forwards Cancel button presses to DialogOKCancel, which stores 0 as its result and disposes the
 * dialog.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOKCancel_btnCancel_actionAdapter implements ActionListener {
  DialogOKCancel adaptee;
  DialogOKCancel_btnCancel_actionAdapter(DialogOKCancel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
