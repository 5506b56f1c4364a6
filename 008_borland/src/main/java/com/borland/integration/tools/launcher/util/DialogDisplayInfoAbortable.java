/*
 * Modal dialog that shows a bold, centred message over a picture background, with OK and Cancel
 * buttons side by side beneath it. The caller shows it, is blocked until it closes, and then reads
 * returnValue to learn the choice. OK stores valueOK, while Cancel and the window's close control
 * store valueCancel. Button and window events reach the handlers through three small adapter
 * classes.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DialogDisplayInfoAbortable extends JDialog {
    private static final long serialVersionUID = 1010L;
    
    private JPicturePanel panel1;
  private JButton btnOK = new JButton();
  private JButton btnCancel = new JButton();
  private Border border1;
  private JPanel jPanel1 = new JPanel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private GridLayout gridLayout1 = new GridLayout();
  private JLabel messageText = new JLabel();

  /**
   * Values stored in returnValue: 1 when the user accepts, 0 when the user cancels.
   */
  private static final int valueOK = 1;
  private static final int valueCancel = 0;

  /**
   * Starts as valueOK, so it stays 1 unless Cancel or the close control sets it to 0.
   */
  int returnValue = valueOK;
  
  private String theTitle;
  private String theText;

  public DialogDisplayInfoAbortable(Frame owner, String title, String text) {
    // The third argument makes the dialog modal, so a show call returns only after dispose.
    super(owner, title, true /* modal */);  
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
    	theTitle = title;
    	theText = text;
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
	panel1 = new JPicturePanel(DialogOK.class.getResourceAsStream("image/interstice.jpg"));
    addWindowListener(new DialogDisplayInfoAbortable_this_windowAdapter(this));
    panel1.setLayout(gridBagLayout1);
    // The 4-pixel gap separates the OK and Cancel buttons in the one-row grid.
    gridLayout1.setHgap(4);
    btnOK.setText("OK");
    btnOK.addActionListener(new DialogDisplayInfoAbortable_btnOK_actionAdapter(this));
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new DialogDisplayInfoAbortable_btnCancel_actionAdapter(this));
    messageText.setMinimumSize(new Dimension(444, 222));
    messageText.setPreferredSize(new Dimension(444, 222));
    messageText.setMaximumSize(new Dimension(32767, 32767));
    messageText.setHorizontalAlignment(SwingConstants.CENTER);
    messageText.setHorizontalTextPosition(SwingConstants.CENTER);
    messageText.setBackground(new Color(212, 208, 200));
    messageText.setFont(new Font("Dialog", 1, 12));
    messageText.setText(theText);
    panel1.add(messageText, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
    jPanel1.setLayout(gridLayout1);
    jPanel1.setOpaque(false);
    jPanel1.add(btnOK, null);
    // The order of adding puts OK on the left and Cancel on the right.
    jPanel1.add(btnCancel, null);
    // The 24-pixel bottom inset keeps the buttons clear of the window's lower edge.
    panel1.add(jPanel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 24, 4), 0, 0));
    getContentPane().add(panel1);
    setTitle(theTitle);
    paintItNow();
  }

  void btnOK_actionPerformed(ActionEvent e) {
    returnValue = valueOK;
    dispose();
  }

  void btnCancel_actionPerformed(ActionEvent e) {
	returnValue = valueCancel;
    dispose();
  }

  /**
   * Closing the window counts as a cancel, so the caller sees 0, the same as for the Cancel
   * button.
   */
  void this_windowClosing(WindowEvent e) {
    returnValue = valueCancel;
    dispose();
  }

  /**
   * Paints the panel synchronously over its current size; when called from jbInit, before pack,
   * that size is zero.
   */
  void paintItNow() {
    Dimension theSize = panel1.getSize();
    panel1.paintImmediately(0, 0, theSize.width, theSize.height);
  }
} // DialogDisplayInfoAbortable
