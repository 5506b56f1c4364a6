/*
 * Builds the wizard's left-hand step list: a title, an intro line, three step labels and a logo,
 * stacked vertically with fixed spacers. highlightStep greys every step label and paints the one
 * for the given step black. WizardDialog calls it each time its current step changes, so the list
 * mirrors the wizard's position. The step labels are public fields so they can be recolored after
 * construction.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.control.SearchUtil;
import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Displays the current step in the process with a colour change
 *
 */
public class StepPanel extends JPanel {
    public JLabel introLabel;
    public JLabel docOrigLabel;
    public JLabel docTradLabel;
    public JLabel participantsLabel;
    public JLabel finishLabel;
    public Font titleFont;
    public Font textFont;

    public StepPanel() {
        this.setBackground(MetalLookAndFeel.getControl());
        this.setPreferredSize(new Dimension(150, 325));
        this.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getPrimaryControlDarkShadow()));
        // Components appear in add order, and the 20- and 12-pixel rigid areas set the vertical
        // gaps between lines.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        titleFont = new Font("Verdana", Font.BOLD, 12);
        textFont = new Font("Verdana", Font.PLAIN, 10);

        //titre
        this.add(Box.createRigidArea(new Dimension(0, 20)));

        JPanel panneauTitre = new JPanel();
        GridBagLayout layoutDrois = new GridBagLayout();
        GridBagConstraints gbcDroit = new GridBagConstraints();
        panneauTitre.setLayout(layoutDrois);

        JLabel title = new JLabel(Messages.getMessage("Etape_Pane_Titre"));
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        title.setFont(titleFont);
        gbcDroit.gridx = 0;
        gbcDroit.gridy = 0;
        gbcDroit.fill = GridBagConstraints.HORIZONTAL;
        gbcDroit.anchor = GridBagConstraints.EAST;
        layoutDrois.setConstraints(title, gbcDroit);

        panneauTitre.add(title);
        panneauTitre.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.black));
        panneauTitre.setSize(new Dimension(100, 10));
        this.add(title);

        this.add(Box.createRigidArea(new Dimension(0, 20)));

        // The intro, original-document, translated-document and participants labels are added in
        // the order of steps 0 to 3, and all use the bold title font.
        introLabel = new JLabel(Messages.getMessage("Etape_Pane_Intro"));
        introLabel.setFont(titleFont);
        introLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(introLabel);

        this.add(Box.createRigidArea(new Dimension(0, 12)));

        //Indexer un document original
        docOrigLabel = new JLabel(Messages.getMessage("Etape_Pane_DocOrig"));
        docOrigLabel.setFont(titleFont);
        docOrigLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(docOrigLabel);

        this.add(Box.createRigidArea(new Dimension(0, 12)));

        docTradLabel = new JLabel(Messages.getMessage("Etape_Pane_DocTrad"));
        docTradLabel.setFont(titleFont);
        docTradLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        this.add(docTradLabel);

        this.add(Box.createRigidArea(new Dimension(0, 12)));

        //Indexer un  groupe de participants
        participantsLabel = new JLabel(Messages.getMessage("Etape_Pane_Partic"));
        participantsLabel.setFont(titleFont);
        participantsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(participantsLabel);
        // This 30x120 rigid area is the large gap that pushes the logo toward the bottom of the
        // panel.
        this.add(Box.createRigidArea(new Dimension(30, 120)));
        //logo
        JPanel panneauLogo = new JPanel();
        panneauLogo.setLayout(new BoxLayout(panneauLogo, BoxLayout.X_AXIS));
        panneauLogo.setPreferredSize(new Dimension(100, 20));
        // The image path is the application path from SearchUtil followed by two message-bundle
        // values, joined without a separator, so those values must carry any slashes needed. The
        // toolkit then creates the image from that file name.
        JLabel logo = new JLabel(new ImageIcon(super.getToolkit().createImage(SearchUtil.getAbsolutePath() + Messages.getMessage("BRAND") + Messages.getMessage("FINDGROSLOGO"))));
        panneauLogo.setBackground(MetalLookAndFeel.getControl());
        panneauLogo.add(logo);
        panneauLogo.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(panneauLogo);

    }

    /**
     * Resets the four step labels to light grey, then blackens one: 0 intro, 1 original document,
     * 2 translated document, 3 participants, and 4 finishLabel when it has been set. Any other
     * value leaves every label grey. For example, highlightStep(2) after highlightStep(1) greys
     * docOrigLabel and blackens docTradLabel.
     */
    public void highlightStep(int current) {
        introLabel.setForeground(Color.lightGray);
        docOrigLabel.setForeground(Color.lightGray);
        docTradLabel.setForeground(Color.lightGray);
        participantsLabel.setForeground(Color.lightGray);
        if (current == 1) {
            docOrigLabel.setForeground(Color.black);
        } else if (current == 2) {
            docTradLabel.setForeground(Color.black);
        } else if (current == 3) {
            participantsLabel.setForeground(Color.black);
        } else if (current == 4) {
            // finishLabel is not created in this class, so the null check lets step 4 be passed
            // before anything assigns it.
            if (finishLabel != null) {
                finishLabel.setForeground(Color.black);
            }
        } else if (current == 0) {
            introLabel.setForeground(Color.black);
        }
    }

}
