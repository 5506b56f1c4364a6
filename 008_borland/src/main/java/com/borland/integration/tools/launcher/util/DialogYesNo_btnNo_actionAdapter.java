/*
 * Action listener that passes each No button click, with its event, to btnNo_actionPerformed on
 * its DialogYesNo.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogYesNo_btnNo_actionAdapter implements ActionListener {
  DialogYesNo adaptee;

  DialogYesNo_btnNo_actionAdapter(DialogYesNo adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnNo_actionPerformed(e);
  }
}
