/*
 * Shows a decoded JPEG at its natural size as the panel's background and paints any child
 * components over it. The constructor fixes the minimum, maximum and preferred size to the
 * picture's dimensions.
 */
package com.borland.integration.tools.launcher.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.JPanel;

public class JPicturePanel extends JPanel
{
    private static final long serialVersionUID = 1052L;

    JPEGImageDecoder decoder;
    BufferedImage displayPicture;

    public JPicturePanel(InputStream pic)
    {
        try
        {
            setPicture(pic);
            // If decoding failed, displayPicture is null here and the size calls throw; the
            // exception is printed and the sizes keep their defaults.
            setMinimumSize(new Dimension(displayPicture.getWidth(), displayPicture.getHeight()));
            setMaximumSize(new Dimension(displayPicture.getWidth(), displayPicture.getHeight()));
            setPreferredSize(new Dimension(displayPicture.getWidth(), displayPicture.getHeight()));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public BufferedImage getPicture()
    {
        return displayPicture;
    }

    public void setPicture(BufferedImage image)
    {
        // Replaces the picture without changing the panel's sizes or repainting.
        displayPicture = image;
    }

    public void setPicture(InputStream pic)
    {
        try
        {
            // Uses the JDK-internal JPEG codec; on failure the stack trace is printed and the
            // previous picture is kept.
            decoder = JPEGCodec.createJPEGDecoder(pic);
            displayPicture = decoder.decodeAsBufferedImage();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void paintImmediately()
    {
        Rectangle r;

        r = new Rectangle(0, 0, getWidth(), getHeight());
        super.paintImmediately(r);
    }

    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;

        if (displayPicture != null)
            g2.drawImage(displayPicture, 0, 0, displayPicture.getWidth(), displayPicture.getHeight(), null);

        // Draw the child components on top of the picture.
        paintChildren(g);
    }
}
