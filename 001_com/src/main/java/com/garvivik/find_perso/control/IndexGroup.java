package com.garvivik.find_perso.control;

import java.util.Vector;

/**
 * Groupe d'index nommé, montré comme un noeud de l'arbre des index
 */
public class IndexGroup {

	/** Nom du groupe */
	public String name;

	/** Les index du groupe (IndexEntry) */
	public Vector indexes = new Vector();

	public IndexGroup(String name) {
		this.name = name;
	}
}
