/*
 * Declares one operation that turns a string into another string.
 */
package com.garvivik.find_perso.gui.search;

public interface TextTransformer {
	public String transform(String s);
}
