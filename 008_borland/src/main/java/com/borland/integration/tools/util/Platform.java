/*
 * Detects the host operating system once, when the class loads, by lowercased substring matches on
 * the os.name property. UNIX is judged instead from the path and file separator characters.
 * isMacLAF reports an Aqua-style look and feel either through a system property override or
 * through the class name of the current Swing look and feel.
 */
package com.borland.integration.tools.util;

import java.io.File;

import javax.swing.UIManager;

public final class Platform {
	public final static String OS_NAME = System.getProperty("os.name");
	public final static boolean WIN32 = (OS_NAME.toLowerCase().indexOf("windows") != -1);
	public final static boolean LINUX = (OS_NAME.toLowerCase().indexOf("linux") != -1);
	public final static boolean SOLARIS = ((OS_NAME.toLowerCase().indexOf("sunos") != -1) ||
		(OS_NAME.toLowerCase().indexOf("solaris") != -1));
	public final static boolean MAC = (OS_NAME.toLowerCase().indexOf("mac os") != -1);
	/**
	 * UNIX depends only on the separators, so it can be true at the same time as LINUX, SOLARIS or
	 * MAC.
	 */
	public final static boolean UNIX = (File.pathSeparatorChar == ':') && (File.separatorChar == '/');
	public final static boolean IBM_VENDOR = System.getProperty("java.vendor.url", "").indexOf("www.ibm.com") > -1;
	public final static boolean IBM_LINUX = (LINUX && IBM_VENDOR);

	/**
	 * Read once at class load; only the exact string "true" turns emulation on.
	 */
	private final static boolean emulateMacLAF = "true".equals(System.getProperty("borland.emulateMacLAF"));

	/**
	 * @return true if the Mac Aqua Look&Feel is active. Use this method to replace
	 * {@link com.borland.integration.tools.util.Platform#MAC} for a Look&Feel Check
	 */
	public static boolean isMacLAF()
	{
		if( emulateMacLAF )
			return true;

		// Any look and feel class whose fully qualified name contains "MacLookAndFeel" counts.
		String lafName = UIManager.getLookAndFeel().getClass().getName();
		return (lafName.indexOf( "MacLookAndFeel") != -1 );
	}
}
