/*
 * Thin Vector wrapper holding Element entries in insertion order, read back by index.
 */
package com.microsoft.jdbc.base;

import java.util.Vector;

public class ObjectList
{

    private static String revision =
        "$Revision:   1.4.1.0  $";

    Vector elements = new Vector();

    public void add(Element obj)
    {
        elements.addElement(obj);
    }

    public int size()
    {
        return elements.size();
    }

    public Element get(int i)
    {
        return (Element)elements.elementAt(i);
    }

    /**
     * Accepts any Object and returns the old entry; storing a non-Element makes a later get at
     * that index throw ClassCastException.
     */
    public Object set(int i, Object o)
    {
        Object retval = elements.elementAt(i);

        elements.setElementAt(o, i);

        return retval;
    }
}
