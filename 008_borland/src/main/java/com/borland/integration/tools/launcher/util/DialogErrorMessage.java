/*
 * Builds a modal dialog that shows an error number and a list of message lines. The lines are
 * joined one per line and followed by a closing "Execution cancelled" line. The constructor stores
 * its arguments in fields, jbInit lays out the widgets and fills them from those fields, and pack
 * then sizes the dialog. The OK button and the window close box both dispose the dialog; the two
 * adapter classes forward those events to the handlers here.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class DialogErrorMessage extends JDialog {
private static final long serialVersionUID = 1009L;
private JPanel mainPanel = new JPanel();
  private Border border1;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private Border border2;
  private JPanel btnPanel = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private JButton btnOK = new JButton();
  private static final int valueOK = 1;

  /**
   * Result that callers read after the dialog closes. It starts at valueOK, and nothing in this
   * class sets any other value, so closing the window also yields 1.
   */
  int returnValue = valueOK;

  private String theTitle;
  private String theErrorNumber;
  private List theErrorMessage;
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private JScrollPane spErrorMessage = new JScrollPane();
  private JTextArea taErrorMessage = new JTextArea();
  private JLabel lbErrorNumber = new JLabel();
  private JTextArea taErrorNumber = new JTextArea();
  private JLabel lbErrorMessage = new JLabel();
  
  public DialogErrorMessage(Frame frame, String title, int errorNumber, List errorMessage) {
    // The argument true makes the dialog modal, so a caller's setVisible(true) blocks until
    // dispose is called.
    super(frame, title, true);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // These fields must be set before jbInit runs, because jbInit reads them to fill the title
      // and text areas; calling it earlier would leave the widgets without the caller's values.
      theTitle = title;
      // The number is shown as its decimal text: 42 becomes "42" and -1 becomes "-1".
      theErrorNumber = Integer.toString(errorNumber);
      theErrorMessage = errorMessage;

      jbInit();
      pack();
    }
    catch(Exception e) {
      // A failure during layout or packing is only printed; the dialog object still exists,
      // possibly without all of its widgets.
      e.printStackTrace();
    }
  }
  /**Component initialization*/
  private void jbInit() throws Exception {
    this.addWindowListener(new DialogErrorMessage_this_windowAdapter(this));
    // mainPanel is a single GridBag column. Rows 0 to 4 hold the number label, the number field,
    // the message label, the scrolling message area and the button row.
    mainPanel.setLayout(gridBagLayout1);
    mainPanel.setMinimumSize(new Dimension(400, 325));
    mainPanel.setPreferredSize(new Dimension(400, 325));
    mainPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    lbErrorNumber.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    lbErrorNumber.setText("Error Number:");
    taErrorNumber.setPreferredSize(new Dimension(110, 21));
    taErrorNumber.setBorder(BorderFactory.createEtchedBorder());
    taErrorNumber.setMinimumSize(new Dimension(110, 21));
    spErrorMessage.setPreferredSize(new Dimension(224, 214));
    // Line wrapping at word boundaries breaks long messages between words rather than letting them
    // run to the right.
    taErrorMessage.setWrapStyleWord(true);
    taErrorMessage.setLineWrap(true);
    taErrorMessage.setBorder(null);
    taErrorMessage.setMinimumSize(new Dimension(220, 210));
    lbErrorMessage.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    lbErrorMessage.setText("Error Message:");
    // Both scroll bars are always shown, even when the text fits.
    spErrorMessage.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    spErrorMessage.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    spErrorMessage.setAutoscrolls(true);
    spErrorMessage.setMinimumSize(new Dimension(224, 214));
    spErrorMessage.setToolTipText("");
    btnPanel.setLayout(gridLayout1);
    btnOK.setText("OK");
    btnOK.addActionListener(new DialogErrorMessage_btnOK_actionAdapter(this));
    gridLayout1.setHgap(4);
    gridLayout1.setVgap(4);
    // The text area becomes the scroll pane's view, so long messages scroll inside the 224 by 214
    // pane.
    spErrorMessage.getViewport().add(taErrorMessage, null);
    mainPanel.add(lbErrorNumber,
                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                                         new Insets(4, 8, 0, 4), 0, 0));
    mainPanel.add(taErrorNumber,
                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                         new Insets(0, 8, 4, 8), 0, 0));
    mainPanel.add(lbErrorMessage,
                  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                         new Insets(4, 8, 0, 8), 0, 0));
    // Only this row fills horizontally, so the message pane widens with the column while the
    // labels keep their natural size.
    mainPanel.add(spErrorMessage,
                  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 8, 4, 8), 0, 0));
    // This is the only row with nonzero weights, so any extra space the dialog receives goes to
    // the cell around the centered button row.
    mainPanel.add(btnPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.25
                                                   , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                   new Insets(0, 0, 4, 0), 0, 0));
    // btnPanel uses a default GridLayout, which is one row with any number of columns, so the OK
    // button fills its single cell.
    btnPanel.add(btnOK, null);
    this.getContentPane().add(mainPanel);
    this.setTitle(theTitle);
    taErrorNumber.setText(theErrorNumber);
    // The message area receives the joined text from processList.
    taErrorMessage.setText(processList(theErrorMessage));
    paintItNow();
  }

  /**
   * Joins the list's elements by String concatenation, each followed by a newline, then appends
   * "Execution cancelled". For ["Disk full", "Retry later"] the result is "Disk full\nRetry
   * later\nExecution cancelled". An empty list gives "No Error Message Returned!\nExecution
   * cancelled", and a null element appears as "null". If the list itself is null, the
   * NullPointerException from iterator() is printed and the empty string is returned.
   */
  String processList(List theErrorMessage) {
    String tempString = "";
    try {
      Iterator it = theErrorMessage.iterator();
      if (it.hasNext()) {
        while (it.hasNext()) {
          tempString += it.next() + "\n";
        }
      }
      else tempString += "No Error Message Returned!\n";
      tempString += "Execution cancelled";
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    return tempString;
  }

  void btnOK_actionPerformed(ActionEvent e) {
    // Records OK and disposes the dialog, which ends the blocking setVisible call in the caller.
    returnValue = valueOK;
    dispose();
  }

  void this_windowClosing(WindowEvent e) {
    // Disposes without touching returnValue, so the result stays at valueOK.
    dispose();
  }

  void paintItNow() {
    // Repaints the whole main panel at its current size right away, instead of waiting for a
    // queued repaint.
    Dimension d = mainPanel.getSize();
    mainPanel.paintImmediately(0, 0, d.width, d.height);
  }
}
