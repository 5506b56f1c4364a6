package com.garvivik.find_srv.fs;

/** A folder of indexed files as the indexer sees it: its path and the resource (sub-index) it belongs to. */
public class DocumentHandle {

	public String usablePath;
	public int subId;

	public DocumentHandle(String usablePath, int subId) {
		this.usablePath = usablePath;
		this.subId = subId;
	}
}
