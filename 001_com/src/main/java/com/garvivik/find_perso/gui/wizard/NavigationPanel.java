/*
 * Builds the wizard's bottom bar of previous, next and finish buttons, all reporting to one
 * caller-supplied listener.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class NavigationPanel extends JPanel 
{
	/**
	 * Buttons, commands and the `modified` flag are static, so every construction replaces them
	 * for the whole program, and other panels reach them through the class.
	 */
	public  static JButton previousButton;
	public  static JButton nextButton;
	public  static JButton finishButton;
	public  static JButton cancelButton;
	public static String previousCommand;
	public static String nextCommand;
	public static String finishCommand;
	public static boolean modified = false;
	public NavigationPanel(ActionListener listener, String previousCommand, String nextCommand, String finishCommand)
	{
		super();
		this.previousCommand = previousCommand;
		this.nextCommand = nextCommand;
		this.finishCommand = finishCommand;
		// Each new navigation bar starts unmodified until a panel such as the directory chooser
		// sets the flag.
		modified = false;
		this.setBorder(BorderFactory.createMatteBorder(3,0,0,0,MetalLookAndFeel.getPrimaryControlDarkShadow()));
		setPreferredSize(new Dimension(150, 30));  
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(Box.createRigidArea(new Dimension(205, 0)));
		previousButton = new JButton(Messages.getMessage("FiNDGUI_Prec"));
		previousButton.setActionCommand(previousCommand);
		previousButton.addActionListener(listener);
		
		add(previousButton);
		add(Box.createRigidArea(new Dimension(15, 0)));
		nextButton = new JButton(Messages.getMessage("FiNDGUI_Suiv"));
		nextButton.setActionCommand(nextCommand);
		nextButton.addActionListener(listener);
		add(nextButton);
		add(Box.createHorizontalGlue());
		// No action command is set, so Swing reports the button's text, which here is
		// `finishCommand` itself.
		finishButton = new JButton(finishCommand);
		finishButton.addActionListener(listener);
		add(finishButton);
		add(Box.createRigidArea(new Dimension(11, 0)));
	}

}
