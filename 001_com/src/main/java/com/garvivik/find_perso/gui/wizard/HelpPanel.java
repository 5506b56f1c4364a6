/*
 * Builds a fixed-size side panel that shows a localized help title above the given message in a
 * read-only text area wrapping on word boundaries; WizardDialog creates one per wizard page and
 * stacks them in a card deck.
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
import javax.swing.plaf.metal.MetalLookAndFeel;

public class HelpPanel extends JPanel {
    public Font titleFont;
    public Font textFont;

    public HelpPanel(String message) {

        this.setBackground(MetalLookAndFeel.getControl());
        this.setPreferredSize(new Dimension(150, 325));
        this.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getPrimaryControlDarkShadow()));
        // The vertical BoxLayout stacks the spacer, title, spacer and text area top to bottom in
        // the order they are added.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        titleFont = new Font("Verdana", Font.BOLD, 12);
        textFont = new Font("Verdana", Font.PLAIN, 10);
        this.add(Box.createRigidArea(new Dimension(0, 20)));

        JLabel title = new JLabel("   " + Messages.getMessage("Etape_Pane_Help_Titre"));
        title.setMaximumSize(new Dimension(175, 25));
        title.setAlignmentX(7.0F);
        title.setFont(titleFont);
        this.add(title);

        this.add(Box.createRigidArea(new Dimension(0, 12)));

        // The control background and empty border make the area read like plain text, and the
        // 175-pixel maximum width keeps long lines wrapping inside the panel.
        JTextArea set = new JTextArea(message);
        set.setMaximumSize(new Dimension(175, 400));
        set.setBackground(MetalLookAndFeel.getControl());
        set.setEditable(false);
        set.setBorder(BorderFactory.createEmptyBorder());
        set.setLineWrap(true);
        set.setWrapStyleWord(true);

        this.add(set);
    }

}
