/*
 * Loads find.properties from the working directory into one shared static Properties object and
 * derives the excluded folder list from it.
 */
package com.garvivik.find_srv.util;

import com.garvivik.find_srv.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

public class FindProperties {
	public static boolean loaded = false;
	public static Properties properties = new Properties();
	/**
	 * Returns the same object on every call. If the file is missing or loading throws, loaded
	 * stays false, so the next call tries again, and meanwhile a possibly empty object is
	 * returned.
	 */
	public static synchronized Properties load() {		
		//load
		if (!loaded) {
			File file = new File("find.properties");
			AppLog.log("PROPERTIES: " + file.getAbsolutePath());
			if (file.exists()) {
				try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
					properties.load(in);
					loaded = true;
				} catch (Exception epro) {
					AppLog.log(epro);
				}
			}
		}
		return properties;
	}	
	/**
	 * Splits find_exclude on commas without trimming: "a,b" gives a and b, "a,,b" keeps an empty
	 * entry, and a trailing comma adds nothing because start then equals the length.
	 */
	public static Vector getExcludedFolders() {
		Vector excludedFolders = new Vector();
		String folders = load().getProperty("find_exclude");
		if (folders != null) {
			int end = 0;
			int start = 0;
			while ((end != -1) && (start < folders.length())){
				end = folders.indexOf(",", start);
				if (end != -1) {
					excludedFolders.add(folders.substring(start, end));
					start = end +1;
				} else {
					excludedFolders.add(folders.substring(start, folders.length()));
				}				
			}
		}		
		return excludedFolders;
	}
}
