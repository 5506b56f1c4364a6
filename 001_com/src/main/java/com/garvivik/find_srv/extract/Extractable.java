package com.garvivik.find_srv.extract;

import java.io.File;
import java.util.Hashtable;

/** Define the Extract Interface
 */

public interface Extractable 
	{
	public void start() throws Exception;
	public void stop() throws Exception;
	public Hashtable extract(Hashtable pFileMap, File pMapFile, boolean pHtml);
	
	} // interface
