/*
 * Routes the window's close-box event to DialogErrorMessage, which disposes the dialog without
 * changing its result.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogErrorMessage_this_windowAdapter extends WindowAdapter {
  DialogErrorMessage adaptee;
  DialogErrorMessage_this_windowAdapter(DialogErrorMessage adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
