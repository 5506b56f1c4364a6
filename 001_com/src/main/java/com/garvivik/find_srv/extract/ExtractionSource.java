package com.garvivik.find_srv.extract;

import java.io.File;
import java.util.Hashtable;

/**
 * Manage extraction sources.
 */
public interface ExtractionSource {

	/**
	 * Open the connections.
	 * 
	 * @throws Exception
	 *             in case of failure.
	 */
	void open() throws Exception;

	/**
	 * Close the connections.
	 * 
	 * @throws Exception
	 *             in case of failure.
	 */
	void close() throws Exception;

	/**
	 * Detect files to be extracted.
	 * 
	 * @param detectedTable
	 *            known files
	 * @param parent
	 *            root directory
	 * @param restart
	 *            restart mode
	 * 
	 * @return a hash table of file information.
	 */
	public Hashtable prepareFiles(Hashtable detectedTable, File parent,
			boolean restart);

}
