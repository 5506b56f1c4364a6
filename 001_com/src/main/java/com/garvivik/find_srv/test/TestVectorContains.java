/*
 * Prints which of two messages applies, depending on whether the excluded-folder list from
 * FindProperties contains the exact entry "psd".
 */
package com.garvivik.find_srv.test;

import com.garvivik.find_srv.util.FindProperties;

public class TestVectorContains {

	public static void main( String[] args)
	{
		if (FindProperties.getExcludedFolders().contains( "psd"))
		{
			System.out.println("Contains fonctionne");
		}
		else
		{
			System.out.println("Contains n'a pas l'air de fonctionner");
		}
	}
}
