package com.garvivik.find_srv.task;

import java.util.Vector;

/** What a process reports: a message, and the indexes and files it handled (or null). */
public class ProcessResult {

	public String message;
	public Vector indexes;
	public Vector files;

	public ProcessResult(String message, Vector indexes, Vector files) {
		this.message = message;
		this.indexes = indexes;
		this.files = files;
	}
}
