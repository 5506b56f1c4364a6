/*
 * Action listener that passes each Yes button click, with its event, to btnYes_actionPerformed on
 * its DialogYesNo.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogYesNo_btnYes_actionAdapter implements ActionListener {
  DialogYesNo adaptee;

  DialogYesNo_btnYes_actionAdapter(DialogYesNo adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnYes_actionPerformed(e);
  }
}
