/*
 * Holds bit flags 1, 2, 4 and 16, which can be combined with OR, and four distinct mode instances
 * compared by reference; the private constructor allows no others.
 */
package com.fenrirel.tsapi.api.redirect;

public class RedirectMode
{
    public static long FLAG_READ = 1;
    public static long FLAG_WRITE = 2;
    public static long FLAG_SEEK = 4;
    public static long FLAG_SYNC = 16;

    public static RedirectMode MODE_READ = new RedirectMode();
    public static RedirectMode MODE_WRITE = new RedirectMode();
    public static RedirectMode MODE_SEEK = new RedirectMode();
    public static RedirectMode MODE_SYNC = new RedirectMode();

	private RedirectMode()
	{
	}
}
