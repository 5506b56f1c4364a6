/*
 * Wraps a string so a list or combo box shows it through toString.
 */
package com.garvivik.find_perso.gui.admin;

public class DisplayItem {
	
	String text;

	public DisplayItem(String text) {
		super();
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	

}
