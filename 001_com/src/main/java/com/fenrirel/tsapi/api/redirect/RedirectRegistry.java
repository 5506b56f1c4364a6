/*
 * Keeps one process-wide redirect factory in a static field; getFactory returns null until
 * setFactory is called.
 */
package com.fenrirel.tsapi.api.redirect;

public class RedirectRegistry
{
	private static RedirectFactory factory = null;

	public static void setFactory(RedirectFactory aFactory)
	{
		factory = aFactory;
	}

	public static RedirectFactory getFactory()
	{
		return factory;
	}
}
