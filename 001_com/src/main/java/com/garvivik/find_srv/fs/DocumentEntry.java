package com.garvivik.find_srv.fs;

/**
 * A pair of files that the matcher tests for an association: a source file (fileId, in the folder path under
 * the resource rootPath) and a destination file (indexId, otherPath under otherRootPath).
 */
public class DocumentEntry {

	public String path;
	public String otherPath;
	public int fileId;
	public int indexId;
	public String rootPath;
	public String otherRootPath;
}
