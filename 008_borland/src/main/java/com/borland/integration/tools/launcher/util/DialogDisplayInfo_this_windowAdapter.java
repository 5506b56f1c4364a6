/*
 * Window listener that forwards the closing event to DialogDisplayInfo.this_windowClosing, which
 * disposes the dialog without changing its return value.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDisplayInfo_this_windowAdapter extends WindowAdapter {
  DialogDisplayInfo adaptee;

  DialogDisplayInfo_this_windowAdapter(DialogDisplayInfo adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
