package com.garvivik.find_perso.gui.search;

/**
 * Item class that holds a label that should be displayed, but
 * also may be used for something else.
 */
public class NamedItem {

    /**
     * Label to be displayed in list
     */
    String label;

    /**
     * Constructor.
     * @param label textual representation of item
     */
    public NamedItem(String label) {
        this.label = label;
    }

    /**
     * @return name that should appear in list.
     */
    public String toString() {
        return label;
    }
}
