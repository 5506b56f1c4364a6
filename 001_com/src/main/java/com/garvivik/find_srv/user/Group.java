/*
 * Holds a named group with an id and a member list, and orders groups by lower-cased name so
 * UserManager can keep its group lists sorted with Collections.sort.
 */
package com.garvivik.find_srv.user;

import java.util.Vector;

public class Group implements Comparable
{
    // TODO: Check unused members, update getters, setters, etc.

    protected Vector members;
    protected int id;
    protected String name;

    /**
     * For example, "alpha" sorts before "Beta" here, whereas plain String order would put "Beta"
     * first.
     */
    public int compareTo(Object g)
    {
        return name.toLowerCase().compareTo( ((Group) g).getName().toLowerCase());
    }

    public Group(int id, Vector members, String name)
    {
        this.id = id;
        this.members = members;
        this.name = name;
    }

    public int getId()
    {
        return id;
    }

    public Vector getMembers()
    {
        return members;
    }

    public String getName()
    {
        return name;
    }

	public void setName(String name)
	{
		this.name = name;
	}

    public void setMembers(Vector members)
    {
        this.members = members;
    }
}
