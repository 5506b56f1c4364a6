/*
 * Loads find.properties from the working directory once into a shared static Properties object and
 * splits its comma-separated find_exclude value into a Vector of strings.
 */
package com.garvivik.find_srv.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import com.garvivik.find_srv.AppLog;

public class PropertiesLoader {

	public static boolean loaded = false;

	public static Properties properties = new Properties();
	
	/**
	 * Synchronized so concurrent first calls load only once; loaded is set only after a successful
	 * read, so a missing or unreadable file is retried on later calls while the empty shared
	 * object is returned.
	 */
	public static synchronized Properties loadProperties(){
		if(!loaded){
			File properties_file = new File("find.properties");
			AppLog.log("PROPERTIES: " + properties_file.getAbsolutePath());
			if(properties_file.exists()){
				try{
					InputStream properties_stream = new BufferedInputStream(new FileInputStream(properties_file));
					try{
						properties.load(properties_stream);
					}finally{
						properties_stream.close();
					}
					loaded = true;
				}catch(Exception e){
					AppLog.logException(e);
				}
			}
		}
		return properties;
	}
	
	public static Vector getExcludedFolders(){
		Vector result = new Vector();
		Properties properties = loadProperties();
		String excludedIds = properties.getProperty("find_exclude");
		if(excludedIds != null){
			int currPosition = 0; 
			int lastPosition = 0; 
			// For 3,7,12 the result is 3, 7 and 12; empty pieces such as in 3,,7 and surrounding
			// spaces are kept, and a trailing comma adds no empty element.
			while (lastPosition != -1 && currPosition < excludedIds.length()){
				lastPosition = excludedIds.indexOf(",", currPosition);
				if(lastPosition != -1){
					result.add(excludedIds.substring(currPosition,lastPosition));
					currPosition = lastPosition + 1;
				}else{
					result.add(excludedIds.substring(currPosition, excludedIds.length()));
				}
			}
		}
		return result;
	}
	
}
