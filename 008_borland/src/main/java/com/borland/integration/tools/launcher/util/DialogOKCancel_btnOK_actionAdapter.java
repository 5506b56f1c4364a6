/*
 * Action listener that hands each OK button click, event included, straight to
 * btnOK_actionPerformed on the DialogOKCancel it was built with.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOKCancel_btnOK_actionAdapter implements ActionListener {
   DialogOKCancel adaptee;

   DialogOKCancel_btnOK_actionAdapter(DialogOKCancel adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.btnOK_actionPerformed(e);
   }
}
