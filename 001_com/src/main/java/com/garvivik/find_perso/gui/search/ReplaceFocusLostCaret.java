package com.garvivik.find_perso.gui.search;

import java.awt.event.FocusEvent;

import javax.swing.text.DefaultCaret;

/**
 * Class implementing a caret (cursor) to show highlighted text
 * when the insertion caret (cursor) is not visible, identical
 * to {@link FocusLostCaret} but for a different component.
 */
class ReplaceFocusLostCaret extends DefaultCaret {
    private final SearchFrame frame;

    ReplaceFocusLostCaret(SearchFrame frame) {
        this.frame = frame;
    }
    public void focusLost(FocusEvent e) {
        if (frame.replaceInput.getSelectedText() != null) {
            if (frame.replaceInput.getSelectedText().length() != 0)
                setVisible(true);
            else
                setVisible(false);
        } else
            setVisible(false);
    }
}
