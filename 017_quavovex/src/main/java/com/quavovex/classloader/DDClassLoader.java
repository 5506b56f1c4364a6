package com.quavovex.classloader;

import java.io.File;
import java.util.Hashtable;

public class DDClassLoader extends ClassLoader {

	private static String CLASSPATH = null;
	private static final String CLASSPATH_PROP = "com.quavovex.classpath";
	private ClassLoader parent_;
	private static Hashtable classes = new Hashtable();
		
	static
	{
		// Read once on first use of the class; if the property is missing, the whole process exits
		// with status 1.
		CLASSPATH = System.getProperty(CLASSPATH_PROP);
			
		if (CLASSPATH == null) {
			System.out.println(CLASSPATH_PROP + " not defined");
			System.exit(1);
		}
		
		// add trailing file sep so the native code can append the class path directly
		CLASSPATH = fixFilePath(CLASSPATH) + File.separatorChar;
		
		// The native library must sit in the same directory as the classes it loads.
		System.load(CLASSPATH + System.mapLibraryName("DDClassLoader"));		
	}

	public DDClassLoader(ClassLoader parent)
	{
		super(parent);
		parent_ = parent;
	}

	public native Class loadAndDefineClass(String classpath, String className);

	public synchronized Class loadClass(String className, boolean resolveIt) throws ClassNotFoundException
	{
		Class result = null;

		// get from internal if already loaded
		result = (Class) classes.get(className);
		
		if (result != null)
			return result;
			
		// Only names under this prefix go to the native loader; a null result falls back to the
		// parent.
		if (className.startsWith("com.quavovex"))
		{
			// load class through the native loader
			result = loadAndDefineClass(CLASSPATH, className);
		}
	
		if (result == null) {
			// try parent (probably core loader)
			return super.loadClass(className, resolveIt);
		}
			
		// else we got a version!
		if (resolveIt) resolveClass(result);
		classes.put(className, result);
		return result;
	}

	/**
	 * fix file path to remove trailing separator for all OSes and change all / and \ to be the file separator for this
	 * platform.
	 */
	public static String fixFilePath(String sPath)
	{
		if (sPath == null)
			return null;

		StringBuffer sb = new StringBuffer(sPath);
		int nSize = sb.length();

		for (int i = 0; i < nSize; i++)
		{
			char c = sb.charAt(i);
			if (c == '\\' || c == '/')
			{
				// Only one trailing separator is dropped, so "a//" still ends with a separator.
				if (i == nSize - 1)
				{
					sb.setLength(nSize - 1);
				}
				else
				{
					sb.setCharAt(i, File.separatorChar);
				}
			}
		}

		return sb.toString();
	}


}
