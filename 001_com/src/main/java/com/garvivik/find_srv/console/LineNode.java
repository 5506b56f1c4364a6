/*
 * One node of LineBuffer's list: a line of text and the next node.
 */
package com.garvivik.find_srv.console;

public class LineNode  {
	
	String text = null;
	LineNode next = null;
	
	
}
