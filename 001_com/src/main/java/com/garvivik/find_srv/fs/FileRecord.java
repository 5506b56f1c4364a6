/*
 * Holds one file_tbl row in memory: identity, folder, size, date and the workflow flags that
 * extraction and indexing read and flip. Many methods are aliases over a single field, so calls
 * with different names change the same state; setIndexId and setProjectId both write projectId,
 * and isExtracted reads archived inverted. Methods here change only the object, and the Indexer
 * pairs each flag change with a DocumentStore call by id to persist it.
 */
package com.garvivik.find_srv.fs;

import java.util.Date;

public class FileRecord {

	protected String name;
	/**
	 * The only field equals compares, and the key under which Indexer stores the record's document
	 * and later deletes it.
	 */
	protected int id;
	protected Date date;
	protected int level;
	protected int folderId;
	protected int wordCount;
	protected int size;
	protected int projectId;
	protected int subId;
	protected boolean archived;
	protected boolean dirty;
	protected boolean queued;
	protected boolean deleted;
	protected boolean indexed;
	protected boolean valid;
	protected boolean pending;
	protected boolean searchable;
	protected boolean binary;
	protected String path;
	protected boolean reference;
    protected String langCode;
    protected String projectNo;
    // file_tbl columns behind the fields: level = archive_id (where the extracted text is kept, 0 = the temp
    // folder), subId = html_archive_id, archived = to_extract, dirty = to_index, pending = changed (the old
    // document leaves the index first), valid = extract_ok, queued = differential, searchable = is_src,
    // binary = is_dst, path = radical (the name the matcher pairs by), reference = read_only, langCode = flow,
    // projectNo = pending_message, projectId = proj_id (the folder at the index's project level)
    protected boolean hasHtml;

	/**
	 * Takes every column, but the boolean arguments come in a different order from the fields
	 * (indexed, dirty, archived, pending, deleted), so callers must follow this parameter list.
	 */
	public FileRecord(int _id, String _name, int _folderId, int _wordCount, int _size,
					  int _projectId, boolean _indexed, boolean _dirty, boolean _archived,
					  boolean _pending, boolean _deleted, int _level, boolean _valid,
                      int _subId, boolean _queued, Date _date, boolean _searchable,
                      boolean _binary, String _path, boolean _reference, String _langCode,
                      String _projectNo) {
		id = _id;
		name = _name;
		folderId = _folderId;
		wordCount = _wordCount;
		size = _size ;
		projectId = _projectId;
		indexed = _indexed;
		deleted = _deleted;
		archived = _archived;
		dirty = _dirty;
		pending = _pending;
		level = _level;
		valid = _valid;
        subId = _subId;
        queued = _queued;
        date = _date;
        searchable = _searchable;
        binary = _binary;
        path = _path;
        reference = _reference;
        langCode = _langCode;
        projectNo = _projectNo;
	}

    /**
     * Leaves out the last three columns: reference stays false and langCode and projectNo stay
     * null, which createDocument in Indexer writes as empty lang and project_no fields.
     */
    public FileRecord(int _id, String _name, int _folderId, int _wordCount, int _size,
                      int _projectId, boolean _indexed, boolean _dirty, boolean _archived,
                      boolean _pending, boolean _deleted, int _level, boolean _valid,
                      int _subId, boolean _queued, Date _date, boolean _searchable,
                      boolean _binary, String _path) {
		id = _id;
		name = _name;
		folderId = _folderId;
		wordCount = _wordCount;
		size = _size ;
		projectId = _projectId;
		indexed = _indexed;
		deleted = _deleted;
		archived = _archived;
		dirty = _dirty;
		pending = _pending;
		level = _level;
		valid = _valid;
        subId = _subId;
        queued = _queued;
        date = _date;
        searchable = _searchable;
        binary = _binary;
        path = _path;
	}

	public int getId() {
		return id;
	}

	public int getFolderId() {
		return folderId;
	}

	public int getLevel() {
		return level;
	}

	public int getProjectId() {
		return projectId;
	}

	/**
	 * Writes the same field as setIndexId; the value goes into each document's proj_id field.
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void markIndexed() {
		indexed = true;
	}

	public void unmarkIndexed() {
		indexed = false;
	}

	public boolean isIndexed() {
		return indexed;
	}

	/**
	 * Same field as setArchiveId.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public int getSubId() {
        return subId;
    }

	public String getName(){
		return name;
	}

    public Date getDate(){
        return date;
    }

	/**
	 * Same flag as markToBeIndexed; indexFiles clears it only after the writer accepts the
	 * document, so a record whose document fails stays dirty.
	 */
	public void markDirty(){
		dirty = true;
	}

	public boolean isDirty(){
		return dirty;
	}

	public void clearDirty(){
		dirty = false;
	}

	/**
	 * Same flag as markToBeExtracted, clearExtracted and resetExtractState, all of which set
	 * archived true.
	 */
	public void markArchived(){
		archived = true;
	}

	public boolean isArchived(){
		return archived;
	}

	public void unmarkArchived(){
		archived = false;
        // Also clears queued, the differential flag, whereas markExtracted clears archived alone.
        queued = false;
	}

	/**
	 * Indexer's deleteRecords and deleteEnumerated remove a record so marked from the
	 * DocumentStore too, not only from the index.
	 */
	public void markDeleted(){
		deleted = true;
	}

	public boolean isDeleted(){
		return deleted;
	}

	/**
	 * Same flag as markChangesDone; deleteEnumerated clears it once the record's old document is
	 * removed.
	 */
	public void markPending(){
		pending = true;
	}

	public boolean isPending(){
		return pending;
	}

	public void clearPending(){
		pending = false;
	}

	public void unmarkDeleted(){
		deleted = false;
	}

	/**
	 * One of four ways to clear valid, with markFailed, markExtractFailed and markInvalid;
	 * isExtractFailed returns its inverse.
	 */
	public void clearValid(){
		valid = false;
	}
	public void markValid(){
		valid = true;
	}
	public boolean isValid(){
		return valid;
	}

	public void setWordCount(int wordCount){
		this.wordCount = wordCount;
	}

	public int getWordCount(){
		return wordCount;
	}

	/**
	 * Same field as setSizeKb; neither converts the value.
	 */
	public void setSize(int size){
		this.size = size;
	}

    public void markQueued(){
        queued = true;
    }

    public void setDate(Date date){
        this.date = date;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public boolean isBinary() {
        return binary;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public void setBinary(boolean binary) {
        this.binary = binary;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Records are equal when the other object is a FileRecord with the same id, whatever the other
     * fields hold.
     */
    public boolean equals(Object o){
        return o instanceof FileRecord && id == ((FileRecord)o).id;
    }

    public boolean isQueued() {
        return queued;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }

    public boolean isReference() {
        return reference;
    }

    public void setReference(boolean reference) {
        this.reference = reference;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public int getSize() {
        return size;
    }

    public void setSizeKb(int size) {
        this.size = size;
    }

    /**
     * Reads projectId, the same value as getProjectId.
     */
    public int getIndexId() {
        return projectId;
    }

    public void setIndexId(int indexId) {
        projectId = indexId;
    }

    /**
     * Reads level, the same value as getLevel.
     */
    public int getArchiveId() {
        return level;
    }

    public void setArchiveId(int archiveId) {
        level = archiveId;
    }

    /**
     * isReference, isReadOnly and isPassThrough all read the reference field.
     */
    public boolean isReadOnly() {
        return reference;
    }

    public void setReadOnly(boolean readOnly) {
        reference = readOnly;
    }

    /** A read-only record stays when its flow's destination is new. */
    public boolean isPassThrough() {
        return reference;
    }

    /**
     * Reads searchable: isSearchable and isSrc are one flag, as setSrc and setSearchable are.
     */
    public boolean isSrc() {
        return searchable;
    }

    public void setSrc(boolean src) {
        searchable = src;
    }

    /**
     * Reads binary, the same flag as isBinary.
     */
    public boolean isDst() {
        return binary;
    }

    public void setDst(boolean dst) {
        binary = dst;
    }

    /**
     * Writes path, as setPath does.
     */
    public void setRadical(String radical) {
        path = radical;
    }

    /**
     * Reads queued, the same flag as isQueued; unmarkArchived clears it.
     */
    public boolean isDifferential() {
        return queued;
    }

    public void markToBeIndexed() {
        dirty = true;
    }

    public void markToBeExtracted() {
        archived = true;
    }

    /** The file changed: its old document leaves the index before the new one goes in. */
    public void markChangesDone() {
        pending = true;
    }

    /**
     * The inverse of archived: true once markExtracted, resetExtraction, unmarkArchived or
     * resetHtmlFlags has run and no later call has set archived again.
     */
    public boolean isExtracted() {
        return !archived;
    }

    public void markExtracted() {
        archived = false;
    }

    public void clearExtracted() {
        archived = true;
    }

    /** The extraction is over; it succeeded unless markFailed follows. */
    public void resetExtraction() {
        archived = false;
        // Valid goes true here, so a markFailed made before this call is undone.
        valid = true;
    }

    public void resetExtractState() {
        archived = true;
    }

    public void markFailed() {
        valid = false;
    }

    public void markExtractFailed() {
        valid = false;
    }

    public void markInvalid() {
        valid = false;
    }

    public boolean isExtractFailed() {
        return !valid;
    }

    /**
     * Stores the inverse: setExtractFailed(true) leaves valid false, so isValid returns false and
     * isExtractFailed true.
     */
    public void setExtractFailed(boolean failed) {
        valid = !failed;
    }

    /** The html extraction of the file is over: it leaves the files to extract (to_extract). */
    public void resetHtmlFlags() {
        // hasHtml is set only by markHtmlDone and cleared only here.
        hasHtml = false;
        archived = false;
    }

    public void markHtmlDone() {
        hasHtml = true;
    }
}
