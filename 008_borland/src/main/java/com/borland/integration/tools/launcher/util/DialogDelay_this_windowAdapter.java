/*
 * Window listener that forwards the closing event of a DialogDelay to that dialog's
 * this_windowClosing, which disposes it.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDelay_this_windowAdapter extends WindowAdapter {
  DialogDelay adaptee;

  DialogDelay_this_windowAdapter(DialogDelay adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
