package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_srv.index.WordLength;

/**
 * Represente un mot extrait du document
 * Inclus une indication sur
 * - la longueur du mot
 * - si le mot est retenu
 *
 */
public class WizardItem extends WordLength {
    public boolean selected = false;
    public String text;
    public int count = 0;

    public WizardItem(final String value, final int count, final boolean selected) {
        super(value, 0);
        this.text = value;
        this.selected = selected;
        this.count = count;
    }

    public WizardItem(final WordLength min) {
        super(min.getWord(), min.getLength());
        this.text = min.getWord();
        this.selected = true;
    }

    public void setText(final String value) {
        this.word = value;
        this.text = value;
    }

}
