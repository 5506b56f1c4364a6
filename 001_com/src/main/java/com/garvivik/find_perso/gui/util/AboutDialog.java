package com.garvivik.find_perso.gui.util;

import com.garvivik.find_perso.control.SearchUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  About dialog box
 */
public class AboutDialog extends JDialog {

    /**
     * Constructor
     */
    public AboutDialog(JFrame parent) {
        super(parent, Messages.getMessage("FiNDGUI_MENU_A_PROPOS"), true); // modal
        JPanel aboutPanel = (JPanel) getContentPane();
        aboutPanel.setLayout(new BorderLayout());
        aboutPanel.setSize(250, 250);
        // The path is plain concatenation with no separator added, so the base path and the two
        // message values must supply any slashes.
        ImageIcon imageIcon = new ImageIcon(super.getToolkit().createImage(
                SearchUtil.getAbsolutePath() + Messages.getMessage("BRAND") + Messages.getMessage("FINDGROSLOGO")));
        JLabel jLabelImageIcon = new JLabel(imageIcon);
        aboutPanel.add(jLabelImageIcon, BorderLayout.WEST);
        JPanel aboutPanelText = new JPanel();
        aboutPanelText.setLayout(new BoxLayout(aboutPanelText, BoxLayout.Y_AXIS));
        // A 50-pixel strut drops the text block below the top edge.
        aboutPanelText.add(Box.createVerticalStrut(50));

        // labels for Find's version and build
        JLabel jLabelFindVersion = new JLabel("Version : " + Messages.getMessage("FindVersion"));
        JLabel jLabelFindBuild = new JLabel("Build : " + Messages.getMessage("FindBuild"));
        // labels for the copyright infos
        JLabel jLabelGarvivikCopyright = new JLabel(Messages.getMessage("GarvivikCopyright"));
        JLabel jLabelGarvivikCorpo = new JLabel(Messages.getMessage("GarvivikCorpo"));

        // add the labels to the dialog
        aboutPanelText.add(jLabelFindVersion);
        aboutPanelText.add(jLabelFindBuild);
        aboutPanelText.add(Box.createVerticalStrut(20));
        aboutPanelText.add(jLabelGarvivikCopyright);
        aboutPanelText.add(jLabelGarvivikCorpo);
        aboutPanel.add(aboutPanelText, BorderLayout.CENTER);
        Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
        // The layout already gives a preferred size before pack, so centring works here: on a
        // 1920-pixel-wide screen a 400-pixel dialog gets x = (1920 - 400) / 2 = 760.
        int x = (int) ((dScreen.getWidth() - getPreferredSize().getWidth()) / 2);
        int y = (int) ((dScreen.getHeight() - getPreferredSize().getHeight()) / 2);
        this.setLocation(x, y);
        initDialog();

    }

    private void initDialog() {
        JFrame.setDefaultLookAndFeelDecorated(true);
        setTitle(Messages.getMessage("FiNDGUI_MENU_A_PROPOS"));
        setResizable(false);
        // pack must come before setVisible so the dialog opens at its components' preferred size.
        pack();
        setVisible(true);
    }

}
