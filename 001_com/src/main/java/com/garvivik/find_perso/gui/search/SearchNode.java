package com.garvivik.find_perso.gui.search;

import java.util.Vector;

/** A node of a SearchTree: its id and its child nodes */
public class SearchNode {
	public int id;
	public Vector children;
}
