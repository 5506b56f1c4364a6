package com.garvivik.find_srv.fs;

/** One row of archive_tbl: an archive of extracted texts (plain folder, zip of .fnd or of .html files). */
public class ArchiveRecord {

	int id;
	int type;
	int fileCount;

	public ArchiveRecord(int id, int type, int fileCount) {
		this.id = id;
		this.type = type;
		this.fileCount = fileCount;
	}

	public int getId() {
		return id;
	}
}
