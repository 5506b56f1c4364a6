/*
 * Builds and shows a non-modal progress dialog centered on the screen. It holds a logo, a bold
 * status line, a detail line, a progress bar and a cancel button that fires the caller's listener
 * with the given action command. The constructor shows the dialog itself, so callers get it back
 * already visible. The two labels are static fields, so setMessages writes to the labels of the
 * most recently built dialog. setMessages queues its label changes on the Swing event thread,
 * while updateProgress and update set the bar from the calling thread.
 */
package com.garvivik.find_perso.gui.util;

import com.garvivik.find_perso.control.SearchUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressDialog extends JDialog
{
	JProgressBar progressBar;
	public static JLabel statusLabel;
	public static JLabel detailLabel;
	final String separator = " -      ";
	Font font;
	boolean cancelled = false;

	public ProgressDialog(JFrame jframe, ActionListener ac, String actionCmd) {
        // The title comes from the message bundle, which loads on first use; false makes the
        // dialog non-modal, so the owner frame is not blocked.
        super(jframe, Messages.getMessage("ProgressMSG_titre"), false);
		buildUi(ac, actionCmd);
		
	}
    public void buildUi(ActionListener ac, String actionCmd)
    {
		font = new Font("Verdana", Font.BOLD, 14);

		Container c = getContentPane();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		c.setLayout(gridbag);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The fixed 300 by 300 size must be set before the centering step below, which reads it.
		this.setSize(300,300);
        this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// ============================ PANELS ==================================
		
		JPanel panelUp = new JPanel();
		panelUp.setLayout(new BoxLayout(panelUp, BoxLayout.X_AXIS));
			JPanel jpanel4 = new JPanel();
			jpanel4.setLayout(new BoxLayout(jpanel4, BoxLayout.Y_AXIS));
			statusLabel = new JLabel("");
			statusLabel.setFont(font);
			statusLabel.setMaximumSize(new Dimension(250, 20));
			statusLabel.setMinimumSize(new Dimension(250, 20));
			statusLabel.setPreferredSize(new Dimension(250, 20));
			detailLabel = new JLabel("");
			detailLabel.setMaximumSize(new Dimension(250, 15));
			detailLabel.setMinimumSize(new Dimension(250, 20));
			detailLabel.setPreferredSize(new Dimension(250, 20));
			progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
			// The bar starts indeterminate and shows a text from the message bundle until
			// updateProgress gets a positive maximum.
			progressBar.setIndeterminate(true);
			progressBar.setStringPainted(true);
			progressBar.setString(Messages.getMessage("ProgressMSG_2"));
			progressBar.setPreferredSize(new Dimension(50,20));
			progressBar.setMaximumSize(new Dimension(50,20));
		// The logo path joins SearchUtil's absolute path with the BRAND and FINDGROSLOGO message
		// strings.
		JLabel jbCapture = new JLabel(new ImageIcon(super.getToolkit().createImage(SearchUtil.getAbsolutePath()
		+ Messages.getMessage("BRAND") + Messages.getMessage("FINDGROSLOGO"))));
		panelUp.add(Box.createHorizontalStrut(30));
		panelUp.add(jbCapture);
		
		jpanel4.add(Box.createRigidArea(new Dimension(0, 5)));
		jpanel4.add(statusLabel);
		jpanel4.add(Box.createRigidArea(new Dimension(0, 8)));
		jpanel4.add(detailLabel);
		jpanel4.add(Box.createRigidArea(new Dimension(0, 10)));
		
		// ================ positionnement
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.insets = new Insets(12, 0, 0, 0);
		gridbag.setConstraints(panelUp, constraints);
		c.add(panelUp);
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.insets = new Insets(0, 0, 0, 0);
		gridbag.setConstraints(jpanel4, constraints);
		c.add(jpanel4);
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.insets = new Insets(0, 0, 0, 0);
		gridbag.setConstraints(progressBar, constraints);
		c.add(progressBar);
		Component vButtonMargin1 = Box.createVerticalStrut(15);
		constraints.gridx = 1;
		constraints.gridy = 4;
		gridbag.setConstraints(vButtonMargin1, constraints);
		c.add(vButtonMargin1);
		JButton jb = new JButton(Messages.getMessage("PROGRESS_CANCEL"));
		jb.addActionListener(ac);
		jb.setActionCommand(actionCmd);
		constraints.gridx = 1;
		constraints.gridy = 5;
		gridbag.setConstraints(jb, constraints);
		c.add(jb);
		Component vButtonMargin2 = Box.createVerticalStrut(15);
		constraints.gridx = 1;
		constraints.gridy = 6;
		gridbag.setConstraints(vButtonMargin2, constraints);
		c.add(vButtonMargin2);
		// Centers the dialog: on a 1920 by 1080 screen, the 300 by 300 dialog lands at 810, 390.
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
      	this.setLocation((int)((d.getWidth()-this.getSize().getWidth())/2.0),
			(int)((d.getHeight()-this.getSize().getHeight())/2.0));
		this.show();
    }

	/**
	 * Montre l'avancement : value étapes faites sur maximum, la barre reste indéterminée sans maximum
	 */
	public void updateProgress(int value, int maximum)
	{
		// A maximum of zero or less keeps the bar indeterminate and ignores value; value 3 with
		// maximum 10 shows "3 / 10".
		progressBar.setIndeterminate(maximum <= 0);
		if (maximum > 0)
		{
			progressBar.setMaximum(maximum);
			progressBar.setValue(value);
			progressBar.setString(value + " / " + maximum);
		}
	}

	public synchronized void setMessages(final String status, final String detail)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// A null status or detail shows a single space instead.
				if (status != null)
				{
					statusLabel.setText(status);
				} else {statusLabel.setText(" ");}
				statusLabel.revalidate();
				if (detail != null)
				{
					// Extraction-finished messages, in English or French, are shown whole; any
					// other detail over 40 characters keeps its first 32 plus "...", so 45
					// characters become 35.
					if (detail.indexOf("Extraction finished") != -1
					|| detail.indexOf("Extraction termin\u00e9e") != -1)
					{
						detailLabel.setText(detail);
					} else {
						detailLabel.setText(detail.length() > 40 ? 
					detail.substring(0, 32) + "..." : detail);
					}
				} else {detailLabel.setText(" ");}
				detailLabel.revalidate();
				progressBar.setSize(50,20);
			}
		});
	}

	/** Montre le texte et la valeur de l'avancement */
	public void update(String label, int value)
	{
		// Passing a null detail blanks the detail line; the bar value changes at once, without
		// touching its maximum or indeterminate state.
		setMessages(label, null);
		progressBar.setValue(value);
	}
}
