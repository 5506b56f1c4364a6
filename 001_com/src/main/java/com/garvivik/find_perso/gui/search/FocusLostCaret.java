package com.garvivik.find_perso.gui.search;

import java.awt.event.FocusEvent;

import javax.swing.text.DefaultCaret;

/**
 * Class implementing a caret (cursor) to show highlighted text
 * when the insertion caret (cursor) is not visible
 */
class FocusLostCaret extends DefaultCaret {
    private final SearchFrame frame;

    FocusLostCaret(SearchFrame frame) {
        this.frame = frame;
    }
    public void focusLost(FocusEvent e) {
        if (frame.searchInput.getSelectedText() != null) {
            if (frame.searchInput.getSelectedText().length() != 0)
                setVisible(true);
            else
                setVisible(false);
        } else
            setVisible(false);
    }
}
