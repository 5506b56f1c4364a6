/*
 * Holds a string and returns it unchanged from toString.
 */
package com.garvivik.find_perso.gui.search;

public class TextItem {
	String text;
	public TextItem(String t) {
		this.text = t;
	}
	
	@Override
	public String toString() {
		return this.text;
	}
}
