package com.garvivik.find_perso.gui.admin;

/**
 * Type des cellules que le tableau des index montre en rouge (RedCellRenderer)
 */
public class HighlightedValue {
}
