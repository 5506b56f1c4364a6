/*
 * Window adapter that forwards only window-closing events to this_windowClosing on its
 * DialogYesNoCancel; every other window event is ignored.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogYesNoCancel_this_windowAdapter extends WindowAdapter {
  DialogYesNoCancel adaptee;

  DialogYesNoCancel_this_windowAdapter(DialogYesNoCancel adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
