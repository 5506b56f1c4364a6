/*
 * Supplies a fixed tab order for the search window by matching the focused component against the
 * owner's fields and returning its neighbour. Forward order runs from the third child of the left
 * panel through the search field, options and results header to the right panel. It then runs from
 * the third child of the right panel through the right options and results table to the close
 * button, and any unmatched component leads back to the left panel.
 */
package com.garvivik.find_perso.gui.search;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Provides the tab order for the search window
 */
class FocusOrder extends FocusTraversalPolicy {
    /**
     * Third components of the left and right panels
     */
    Component firstInner, secondInner;
    private final SearchFrame owner;

    /**
     * Both panels must already hold at least three children, since their child at index 2 is read
     * once here and never refreshed.
     */
    FocusOrder(SearchFrame owner) {
        this. owner = owner;
        firstInner = owner.leftPanel.getComponent(2);
        secondInner = owner.rightPanel.getComponent(2);
    }

    public Component getComponentAfter(Container a, Component b) {
        /* Switch on component returned*/
        if (b.equals(firstInner))
            return owner.searchField;
        else if (b.equals(owner.searchField))
            return owner.searchOptions;
        else if (b.equals(owner.searchOptions))
            return owner.resultsHeader;
        else if (b.equals(owner.resultsHeader))
            return owner.rightPanel;
        else if (b.equals(secondInner))
            return owner.rightOptions;
        else if (b.equals(owner.rightOptions))
            return owner.resultsTable;
        else if (b.equals(owner.resultsTable))
            return owner.closeButton;
        else
            return owner.leftPanel;
    }

    /**
     * Mirrors the forward chain; the close button and any other unmatched component step back to
     * the results table.
     */
    public Component getComponentBefore(Container a, Component b) {
        if (b.equals(firstInner))
            return owner.closeButton;
        else if (b.equals(owner.searchField))
            return owner.leftPanel;
        else if (b.equals(owner.searchOptions))
            return owner.searchField;
        else if (b.equals(owner.resultsHeader))
            return owner.searchOptions;
        else if (b.equals(secondInner))
            return owner.resultsHeader;
        else if (b.equals(owner.rightOptions))
            return owner.rightPanel;
        else if (b.equals(owner.resultsTable))
            return owner.rightOptions;
        else
            return owner.resultsTable;
    }

    public Component getDefaultComponent(Container a) {
        return owner.leftPanel;
    }

    public Component getFirstComponent(Container a) {
        return owner.leftPanel;
    }

    public Component getLastComponent(Container a) {
        return owner.closeButton;
    }
}
