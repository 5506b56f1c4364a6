/*
 * Action listener that passes each Yes button click, with its event, to btnYes_actionPerformed on
 * the DialogYesNoCancel it holds.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogYesNoCancel_btnYes_actionAdapter implements ActionListener {
  DialogYesNoCancel adaptee;

  DialogYesNoCancel_btnYes_actionAdapter(DialogYesNoCancel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnYes_actionPerformed(e);
  }
}
