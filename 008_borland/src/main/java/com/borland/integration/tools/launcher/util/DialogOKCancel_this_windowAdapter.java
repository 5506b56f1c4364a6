/*
 * Window adapter that forwards only the window-closing event to this_windowClosing on the given
 * DialogOKCancel; other window events do nothing.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogOKCancel_this_windowAdapter extends WindowAdapter {
   DialogOKCancel adaptee;

   DialogOKCancel_this_windowAdapter(DialogOKCancel adaptee) {
      this.adaptee = adaptee;
   }

   public void windowClosing(WindowEvent e) {
      adaptee.this_windowClosing(e);
   }
}
