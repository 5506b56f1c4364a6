/*
 * Non-modal dialog that shows a bold, centred message over a picture background with no buttons.
 * The constructor stores the title and text, builds the content in jbInit, packs the window, then
 * paints the panel at once. This gives a busy notice visible on screen while the caller goes on
 * working. Closing the window disposes it through the separate window adapter.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DialogDelay extends JDialog {
    private static final long serialVersionUID = 1012L;
    private JPicturePanel panel1;
  private Border border1;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel messageText = new JLabel();
  private String theTitle;
  private String theText;

  public DialogDelay(
		  Frame parent,
		  String title,
		  String text
  ) {
    // The two-argument JDialog constructor makes the dialog non-modal, so the constructor's caller
    // is not blocked.
    super(parent, title);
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
    // Runs after pack, when the panel has its real size; the call inside jbInit runs before pack,
    // when the size is still zero.
    paintItNow();
  }
  private void jbInit() throws Exception {
	// The background image is loaded from the resources of DialogOK's package.
	panel1 = new JPicturePanel(DialogOK.class.getResourceAsStream("image/interstice.jpg"));
    addWindowListener(new DialogDelay_this_windowAdapter(this));
    panel1.setLayout(gridBagLayout1);
    // Fixing the minimum and preferred size at 444 by 222 lets pack size the window around this
    // label.
    messageText.setMinimumSize(new Dimension(444, 222));
    messageText.setPreferredSize(new Dimension(444, 222));
    messageText.setMaximumSize(new Dimension(32767, 32767));    
    messageText.setHorizontalAlignment(SwingConstants.CENTER);
    messageText.setHorizontalTextPosition(SwingConstants.CENTER);
    messageText.setBackground(new Color(212, 208, 200));
    messageText.setFont(new Font("Dialog", 1, 12));
    messageText.setText(theText);
    
    panel1.add(
    	messageText,
    	new GridBagConstraints(
    		0,
    		0,
    		1,
    		1,
    		1.0,
    		1.0,
    		GridBagConstraints.CENTER,
    		GridBagConstraints.NONE,
    		new Insets(4, 4, 4, 4),
    		0,
    		0
    	)
    );
    getContentPane().add(panel1, BorderLayout.CENTER);
    setTitle(theTitle);
    paintItNow();
  }
  void this_windowClosing(WindowEvent e) {
    dispose();
  }
  /**
   * paintImmediately draws synchronously rather than queuing a repaint, so the message shows even
   * if the event thread is busy.
   */
  void paintItNow() {
    Dimension theSize = panel1.getSize();
    panel1.paintImmediately(0, 0, theSize.width, theSize.height);
  }
}
