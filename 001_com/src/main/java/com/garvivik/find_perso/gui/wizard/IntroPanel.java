/*
 * Builds the wizard's static introduction page: a bold localised title above a read-only,
 * word-wrapped text block drawn in the panel's background colour.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class IntroPanel extends JPanel 
{
	/**
	 * Both fonts are created in the constructor; only `titleFont` is applied to a component here.
	 */
	public Font titleFont;
	public Font textFont;
	public IntroPanel()
	{
		super();
		this.setBorder((EmptyBorder) BorderFactory.createEmptyBorder());
		setPreferredSize(new Dimension(200, 350));  
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBackground(MetalLookAndFeel.getControlShadow());

		titleFont = new Font("Verdana", Font.BOLD, 12);
		textFont = new Font("Verdana", Font.PLAIN, 12);
        add(Box.createRigidArea(new Dimension(0, 20)));       
		JLabel lblIntro = new JLabel("    " + Messages.getMessage("Right_Pane0_titre"));
		lblIntro.setMaximumSize(new Dimension(200, 25));
		lblIntro.setAlignmentX(8.0F);
		lblIntro.setFont(titleFont);
		add(lblIntro);
		add(Box.createRigidArea(new Dimension(0, 20)));
		String text = Messages.getMessage("Right_Pane0_text");
		JTextArea txtArea = new JTextArea(text);
		// The maximum size keeps the BoxLayout from stretching the text block beyond 350 by 400
		// pixels.
		txtArea.setMaximumSize(new Dimension(350, 400));
		txtArea.setBackground(MetalLookAndFeel.getControlShadow());
		// Read-only, borderless and coloured like the panel, so the text reads as a label that can
		// still wrap.
		txtArea.setEditable(false);
		txtArea.setBorder(BorderFactory.createEmptyBorder());
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		add(txtArea);
	}
}
