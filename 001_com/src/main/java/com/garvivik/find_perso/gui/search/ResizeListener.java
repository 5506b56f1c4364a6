package com.garvivik.find_perso.gui.search;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/**
 * Listener for component resize events. Keeps the window at least
 * 700 pixels wide and puts the split pane divider in the middle.
 */
class ResizeListener extends ComponentAdapter {
    private final SearchFrame frame;

    ResizeListener(SearchFrame frame) {
        this.frame = frame;
    }

    public void componentResized(ComponentEvent e) {
        JFrame f = (JFrame)e.getComponent();
        if (f.getWidth() < 700)
            f.setSize(700, f.getHeight());
        frame.splitPane.setDividerLocation(0.5);
    }
}
