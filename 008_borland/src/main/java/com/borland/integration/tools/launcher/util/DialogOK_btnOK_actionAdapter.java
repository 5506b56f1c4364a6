/*
 * Action listener that passes each OK button click, with its event, to btnOK_actionPerformed on
 * the DialogOK it was built with.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOK_btnOK_actionAdapter implements ActionListener {
   DialogOK adaptee;

   DialogOK_btnOK_actionAdapter(DialogOK adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.btnOK_actionPerformed(e);
   }
}
