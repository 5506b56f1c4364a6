/*
 * Shows a modal reminder with a Buy button that opens the shop page and a Later button that closes
 * the dialog, where Later can be held disabled during a countdown. A Swing timer ticks once a
 * second, updating the Later label with the seconds left and enabling the button when the count
 * runs out. Because the dialog is modal and cannot be closed from the title bar, the constructor
 * returns only after Later is pressed.
 */
package com.garvivik.find_perso.gui.reg;

import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.util.BrowserLauncher;
import com.garvivik.find_perso.gui.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ReminderDialog extends JDialog implements ActionListener
{

	JButton laterButton;
	JButton buyButton;
	/**
	 * Holds the seconds still to show on the Later button; it starts one below the initial delay
	 * because the button already shows the full delay.
	 */
	int remainingSeconds;
	Timer countdownTimer;

    //constructor for JDialog
    public ReminderDialog (JFrame parentFrame, int initialDelay) {
    	super(parentFrame, Messages.getMessage("Reminder_title"), true);
    	// The window's close button does nothing, so Later is the only way to close the dialog.
    	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	setSize(new Dimension(400,325));
    	setResizable(false);

    	// Apply look and feel
    	BaseFrame.applyLookAndFeel (this);

    	// Build layout
    	getContentPane().setLayout (new BorderLayout());
    	JTextArea text = new JTextArea(Messages.getMessage("FIND_TRIAL_POPUP"));
    	text.setEditable(false);
    	text.setMargin(new Insets(15,15,15,15));
    	text.setLineWrap(true);
    	text.setWrapStyleWord(true);
    	getContentPane().add(text, BorderLayout.CENTER);
    	
    	JPanel cmdPane = new JPanel();
    	cmdPane.setLayout(new BoxLayout(cmdPane, BoxLayout.X_AXIS));
    	buyButton = new JButton(Messages.getMessage("Reminder_BuyNow"));
    	buyButton.addActionListener(this);
    	buyButton.setActionCommand("BUY");
    	
    	// A delay of zero makes Later usable at once, with no number in its label.
    	if (initialDelay != 0) {
	    	laterButton = new JButton("("+initialDelay+")"+Messages.getMessage("Reminder_btnLater"));
    		laterButton.setEnabled(false);
    	} else {
    		laterButton = new JButton(Messages.getMessage("Reminder_btnLater"));
    		laterButton.setEnabled(true);
    	}    	     	
    	
    	laterButton.addActionListener(this);
    	laterButton.setActionCommand("LATER");
    	cmdPane.add(Box.createHorizontalGlue());
    	cmdPane.add(buyButton);
    	cmdPane.add(Box.createHorizontalStrut(50));
    	cmdPane.add(laterButton);
    	cmdPane.add(Box.createHorizontalGlue());
    	
    	JPanel bottomPane = new JPanel();
    	bottomPane.setLayout(new BoxLayout(bottomPane ,BoxLayout.Y_AXIS));
    	bottomPane.add(Box.createVerticalStrut(10));
    	bottomPane.add(cmdPane);
    	bottomPane.add(Box.createVerticalStrut(10));
    	
    	getContentPane().add(bottomPane, BorderLayout.SOUTH);
    	
    	// With a delay of 3 the button first reads (3), the next two ticks show (2) and (1), and
    	// the third tick restores the plain label and enables the button.
    	remainingSeconds = initialDelay - 1;
      	AbstractAction expiration = new AbstractAction() {
    	      public void actionPerformed(ActionEvent e) {
    	    		laterButton.setText("("+remainingSeconds+")"+Messages.getMessage("Reminder_btnLater"));
    	    		if (remainingSeconds > 0) { remainingSeconds--; } else
    	    		{ laterButton.setText(Messages.getMessage("Reminder_btnLater")); laterButton.setEnabled(true); };
    	      }
    	    };
    	// The timer keeps ticking after the button is enabled, re-applying the plain label each
    	// second until Later stops it.
    	countdownTimer = new Timer(1000, (ActionListener) expiration);
    	countdownTimer.start();
    	text.setBackground(MetalLookAndFeel.getControl());

    	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    	setLocation ((int)((dim.getWidth() - this.getSize().getWidth()) / 2), (int)((dim.getHeight() - this.getSize().getHeight()) / 2));
    	// Because the dialog is modal, this call blocks until the Later handler disposes it.
    	this.setVisible(true);
      	pack();
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// Buy leaves the dialog open and Later is still needed to close it; failures to open the
		// page are only printed.
		if (e.getActionCommand().equals("BUY")) 
		{
			try {
				BrowserLauncher.openURL(Messages.getMessage("Site_Web_Shop"));
			} catch (Exception bl) {
				bl.printStackTrace();
			}
		} else if (e.getActionCommand().equals("LATER")) {
			// The timer is stopped before dispose so the countdown ticks end with the dialog.
			countdownTimer.stop();
			countdownTimer = null;
			dispose();
		}		
	}

}
