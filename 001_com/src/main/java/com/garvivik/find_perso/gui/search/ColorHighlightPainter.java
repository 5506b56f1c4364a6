/*
 * Paints text highlights in one color given at construction, using Swing's default highlight
 * painter unchanged.
 */
package com.garvivik.find_perso.gui.search;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

public class ColorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {

	public ColorHighlightPainter(Color color) {
		super(color);
	}

}
