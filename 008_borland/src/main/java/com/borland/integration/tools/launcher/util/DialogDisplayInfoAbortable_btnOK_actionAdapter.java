/*
 * Action listener that forwards an OK button press to
 * DialogDisplayInfoAbortable.btnOK_actionPerformed, which records valueOK and then disposes the
 * dialog.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDisplayInfoAbortable_btnOK_actionAdapter implements ActionListener {
  DialogDisplayInfoAbortable adaptee;

  DialogDisplayInfoAbortable_btnOK_actionAdapter(DialogDisplayInfoAbortable adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}
