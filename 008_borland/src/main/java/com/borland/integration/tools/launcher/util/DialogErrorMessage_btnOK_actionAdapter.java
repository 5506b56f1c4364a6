/*
 * Forwards OK button presses to the owning DialogErrorMessage, which records the result and
 * disposes the dialog.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogErrorMessage_btnOK_actionAdapter implements ActionListener {
  DialogErrorMessage adaptee;
  DialogErrorMessage_btnOK_actionAdapter(DialogErrorMessage adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}
