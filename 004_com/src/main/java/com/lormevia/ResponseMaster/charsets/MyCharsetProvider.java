/*
 * Adds two extra charsets to Java's charset lookup by implementing CharsetProvider. The static
 * list holds one prototype of each charset. charsetForName matches the requested name against each
 * prototype's canonical name and aliases, ignoring case, and returns a new instance of the
 * matching class. charsets() returns the prototypes themselves.
 */
package com.lormevia.ResponseMaster.charsets;

import com.lormevia.ResponseMaster.CMonitorManager;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyCharsetProvider extends CharsetProvider 
{
	private static List<Charset> myCharsets;

    static
    {
    	myCharsets = new ArrayList<Charset>();

    	myCharsets.add(new ANSI_X3_110_1983());
    	myCharsets.add(new UTF7());
    }
    
    /* (non-Javadoc)
	 * @see java.nio.charset.spi.CharsetProvider#charsetForName(java.lang.String)
	 */
	@Override
	public Charset charsetForName(String charsetName) 
	{
		for (Charset charset : myCharsets)
		{
			// newInstance needs a public no-argument constructor; if it fails, the error is logged
			// and the next charset is tried.
			try
			{
				// Match the name or any alias, ignoring case,
				// and hand out a fresh instance
				if (charset.name().equalsIgnoreCase(charsetName))
					return (Charset) charset.getClass().newInstance();
				// Aliases also match, for example "UTF-7" against the alias "utf-7".
				Iterator<String> aliasIterator = charset.aliases().iterator();
				while (aliasIterator.hasNext())
				{
					if (aliasIterator.next().equalsIgnoreCase(charsetName))
						return (Charset) charset.getClass().newInstance();
				}
			}
			catch (IllegalAccessException e)
			{
				CMonitorManager.LogError("Exception getting charset", e);
			}
			catch (InstantiationException e)
			{
				CMonitorManager.LogError("Exception getting charset", e);
			}
		}
		// Returning null means this provider does not supply the name.
		return null;
	}

	/* (non-Javadoc)
	 * @see java.nio.charset.spi.CharsetProvider#charsets()
	 */
	@Override
	public Iterator<Charset> charsets() 
	{		
		return myCharsets.iterator();
	}
}
