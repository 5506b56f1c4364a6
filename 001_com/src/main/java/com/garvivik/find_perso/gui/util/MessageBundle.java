/*
 * Turns two parallel arrays into ListResourceBundle contents, pairing keys[i] with values[i]; if
 * the lengths differ, contents stays null and getContents returns null.
 */
package com.garvivik.find_perso.gui.util;

import java.util.ListResourceBundle;

public class MessageBundle extends ListResourceBundle
{
	Object[][] contents;

	public MessageBundle (Object[] keys, Object[] values)
	{
		if (keys.length != values.length)
		{
			contents = null;
			return;
		}
		contents = new Object[keys.length][2];
		for (int i = 0; i < keys.length; i++)
		{
			contents[i] = new Object[]{keys[i], values[i]
			};
		}
	}

	public Object[][] getContents()
	{
		return contents;
	}
}
