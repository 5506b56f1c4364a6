/*
 * Builds a static welcome page that shows an image loaded from disk above a large, bold, centred
 * localised caption.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.control.SearchUtil;
import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class WelcomePanel extends JPanel implements ActionListener{
	
	public WelcomePanel(){
		super();
		this.setBorder((EmptyBorder) BorderFactory.createEmptyBorder());
		setPreferredSize(new Dimension(200, 200));
		setBackground(MetalLookAndFeel.getControlShadow());
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(Box.createVerticalStrut(60));
		// The image file path is the application path from `SearchUtil` joined with two localised
		// message strings; `Toolkit.createImage` loads it lazily, and `ImageIcon` waits for the
		// load before the label is sized.
		Image img = super.getToolkit().createImage(SearchUtil.getAbsolutePath()+Messages.getMessage("BRAND")+Messages.getMessage("FIND"));
		JLabel lblImage = new JLabel(new ImageIcon(img));
		lblImage.setHorizontalAlignment(SwingConstants.CENTER);
		lblImage.setAlignmentX(CENTER_ALIGNMENT);
		add(lblImage);
		// Vertical struts of 60 pixels above and below the image set the spacing in the vertical
		// BoxLayout.
		add(Box.createVerticalStrut(60));
		JLabel lblText = new JLabel(Messages.getMessage("Right_Pane2_Texte"));
		lblText.setFont(new Font("Verdana", Font.BOLD, 18));   
		lblText.setHorizontalAlignment(SwingConstants.CENTER);
		lblText.setAlignmentX(CENTER_ALIGNMENT);
		add(lblText);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();	
	}
	
}
