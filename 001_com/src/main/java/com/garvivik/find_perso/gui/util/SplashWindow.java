package com.garvivik.find_perso.gui.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Create a SplashWindow with an image file.
 */
public class SplashWindow extends JWindow {
    /**
    * Create a SplashWindow showing an image located from the working directory
    */
    public SplashWindow() {
        super();

        String pathTest = "bidon";
        String s = new File(pathTest).getAbsolutePath();
        pathTest = s.substring(0, s.lastIndexOf(File.separatorChar));
        pathTest = pathTest.replace('\\','/');

        // Create window
        int splashWidth = 1000;
        int splashHeight = 800;
        this.setSize(splashWidth, splashHeight);

        // Center window
        Dimension dScreen =  Toolkit.getDefaultToolkit().getScreenSize(  );
        int x = (int)((dScreen.getWidth() - getSize().getWidth()) / 2);
        int y = (int)((dScreen.getHeight() - getSize().getHeight() ) / 2);
        this.setLocation(x,y );

        getContentPane().setLayout(new BorderLayout());
        // the logo of the images folder (the texts that name it need the database, not started yet)
        JLabel intro_label = new JLabel(new ImageIcon(pathTest + "/images/find.png"));
        getContentPane().add(intro_label,BorderLayout.CENTER);


    }
}
