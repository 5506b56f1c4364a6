/*
 * Holds one file's id, name, path, folder id, size, and its deleted and indexed flags as a mutable
 * record. Several accessors are aliases: getKey returns the same id as getId, getDisplayName the
 * same name as getName, and getFullPath the same path as getPath.
 */
package com.garvivik.find_srv.fs;

public class FileEntry {

	protected int id;
	protected String name;
	protected int folderId;
	protected String path;
	protected boolean deleted;
	protected int size;
	protected boolean indexed;

	
	/**
	 * The marked argument becomes the deleted flag and state becomes the indexed flag.
	 */
	public FileEntry(int anId, String aName, String aPath, int aFolderId, boolean marked, int aSize, boolean state) {
		this.id = anId;
		this.name = aName;
		this.path = aPath;
		this.folderId = aFolderId;
		this.deleted = marked;
		this.size = aSize;
		this.indexed = state;
	}

	public String getName() {
		return this.name;
	}

	public int getId() {
		return this.id;
	}

	public String getPath() {
		return this.path;
	}

	public int getSize() {
		return this.size;
	}

	/**
	 * No method here clears deleted again, so once it is set only a new instance starts undeleted.
	 */
	public void markDeleted() {
		this.deleted = true;
	}

	public boolean isDeleted() {
		return this.deleted;
	}

	public boolean isIndexed() {
		return this.indexed;
	}

	public void setIndexed(boolean state) {
		this.indexed = state;
	}

	public int getKey() {
		return this.id;
	}

	public void setId(int i) {
		this.id = i;
	}

	public String getDisplayName() {
		return this.name;
	}

	public void setName(String aString) {
		this.name = aString;
	}

	public String getFullPath() {
		return this.path;
	}

	public void setPath(String aString) {
		this.path = aString;
	}

	public int getFolderId() {
		return this.folderId;
	}

	public void setFolderId(int i) {
		this.folderId = i;
	}

}
