/*
 * Holds a named, numbered category with a Vector of items, ordered by name regardless of letter
 * case.
 */
package com.garvivik.find_srv.user;

import java.util.Vector;

public class Category implements Comparable
{
	protected Vector items;
	protected String name;
	protected int id;

	/**
	 * Requires both names to be non-null and o to be a Category; "apple" sorts before "Banana"
	 * because both are lowercased first.
	 */
	public int compareTo(Object o)
	{
		return name.toLowerCase().compareTo(((Category) o).getName().toLowerCase());
	}

	public Category(int id, Vector items, String name)
	{
		this.id = id;
		// Stores the caller's Vector itself, so later changes by either side are shared.
		this.items = items;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public Vector getItems()
	{
		return items;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setItems(Vector items)
	{
		this.items = items;
	}
}
