/*
 * Window listener that forwards the closing event to
 * DialogDisplayInfoAbortable.this_windowClosing, so closing the window is recorded as a cancel.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDisplayInfoAbortable_this_windowAdapter extends WindowAdapter {
  DialogDisplayInfoAbortable adaptee;

  DialogDisplayInfoAbortable_this_windowAdapter(DialogDisplayInfoAbortable adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
