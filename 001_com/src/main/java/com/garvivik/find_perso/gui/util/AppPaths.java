/*
 * Holds shared path and format constants, and works out once the working directory, with forward
 * slashes, to use as the base directory.
 */
package com.garvivik.find_perso.gui.util;

import java.io.File;

public class AppPaths
{
	public static final String dataDir = "/DATA/";
	public static final String fndDir = "/FND/ZZ/";
	public static final String findxDir = "/FINDX/";
	public static final String dateTimePattern = "dd.MM.yy H:mm:ss";
	public static final String lineSeparator = "\r\n";

    private static String jackpotText = "BASSEMENTJAXX SAY JACKPOT";
	private static String baseDirCache = null;

	static public String getBaseDirectory()
	{
		if (baseDirCache == null)
		{
			File f = new File("bidon");
			String absPath = f.getAbsolutePath();
			// Resolving "bidon" against the working directory and then cutting at the last
			// separator gives that directory: C:\app\bidon becomes C:/app.
			baseDirCache = f.getAbsolutePath().substring(0, absPath.lastIndexOf(File.separatorChar)).replace('\\', '/');
		}
		return baseDirCache;
	}
}
