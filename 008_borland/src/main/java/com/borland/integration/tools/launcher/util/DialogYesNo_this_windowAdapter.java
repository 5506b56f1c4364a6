/*
 * Window adapter that forwards only window-closing events to this_windowClosing on its
 * DialogYesNo; other window events are ignored.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogYesNo_this_windowAdapter extends WindowAdapter {
  DialogYesNo adaptee;

  DialogYesNo_this_windowAdapter(DialogYesNo adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
