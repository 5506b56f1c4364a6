/*
 * Carries the stored state of one file record: its key, name, folder, project and sub ids, page
 * and byte sizes, word count, date, notes and a set of boolean status flags that callers set and
 * clear one at a time. The two constructors differ only in that the longer one also fills starred,
 * lang and projectNo; the shorter leaves them false and null. Equality rests on the key alone.
 */
package com.garvivik.find_srv.fs;

import java.util.Date;

public class FileInfo {

	protected String fileName;

	protected int key;
	protected int subId;
	protected int folderId;
	protected int pageCount;
	protected int byteSize;
	protected int projectId;

	protected String notes;

	protected boolean pending;
	
	protected boolean queued;
	protected boolean flagged;
	protected boolean active;
	protected boolean referenced;
	protected boolean usable;
	/**
	 * flagX and flagY come from their constructor arguments; starred is set only by the longer
	 * constructor or by setStarred.
	 */
	protected boolean flagX, flagY, starred;
	protected boolean dirty;

	/**
	 * Stored and returned by reference, so a caller that changes the Date object also changes this
	 * record's date.
	 */
	protected Date date;
	
	protected int wordCount;
	
	protected String lang;
	protected String projectNo;

	/**
	 * Several parameters land in fields with other names: inUse sets active, indexed sets usable,
	 * state sets pending, modified sets dirty and size sets byteSize. Callers must keep the
	 * positional order exactly.
	 */
	public FileInfo(int id, String name, int folderId, int pageCount, int size, int projectId, boolean inUse,
			boolean isReferenced, boolean indexed, boolean state, boolean isQueued, int subId, boolean isFlagged,
			int aWordCount, boolean modified, Date aDate, boolean flagX, boolean flagY, String aNote) {

		this.key = id;
		this.fileName = name;
		this.folderId = folderId;
		this.pageCount = pageCount;
		this.byteSize = size;
		this.projectId = projectId;
		this.active = inUse;
		this.queued = isQueued;
		this.usable = indexed;
		this.referenced = isReferenced;
		this.pending = state;
		this.subId = subId;
		this.flagged = isFlagged;
		this.wordCount = aWordCount;
		this.dirty = modified;
		this.date = aDate;

		this.flagX = flagX;
		this.flagY = flagY;

		this.notes = aNote;
		
	}

	/**
	 * Uses the same mapping as the shorter constructor, with aStarred, language and aProjectNo
	 * added as the last three arguments.
	 */
	public FileInfo(int id, String name, int folderId, int pageCount, int size, int projectId, boolean inUse,
			boolean isReferenced, boolean indexed, boolean state, boolean isQueued, int subId, boolean isFlagged,
			int aWordCount, boolean modified, Date aDate, boolean flagX, boolean flagY, String aNote, boolean aStarred,
			String language, String aProjectNo) {

		this.key = id;
		this.fileName = name;
		this.folderId = folderId;
		this.pageCount = pageCount;
		this.byteSize = size;
		this.projectId = projectId;
		this.active = inUse;
		this.queued = isQueued;
		this.usable = indexed;
		this.referenced = isReferenced;
		this.pending = state;
		this.subId = subId;
		this.flagged = isFlagged;
		this.wordCount = aWordCount;
		this.dirty = modified;
		this.date = aDate;

		this.flagX = flagX;
		this.flagY = flagY;

		this.notes = aNote;

		this.starred = aStarred;
		this.lang = language;
		this.projectNo = aProjectNo;

	}


	public int getKey() {
		return this.key;
	}

	public int getFolderId() {
		return this.folderId;
	}

	public int getProjectId() {
		return this.projectId;
	}

	public int getSubId() {
		return this.subId;
	}

	public void setProjectId(int i) {
		this.projectId = i;
	}

	/**
	 * active is set by markActive or by the inUse constructor argument, and cleared by
	 * markInactive.
	 */
	public void markActive() {
		this.active = true;
	}

	public void markInactive() {
		this.active = false;
	}
	
	public boolean isActive() {
		return this.active;
	}

	public void setSubId(int id) {
		this.subId = id;
	}

	public void setWordCount(int value) {
		this.wordCount = value;
	}

	public int getWordCount() {
		return this.wordCount;
	}

	public String getFileName() {
		return this.fileName;
	}

	public Date getDate() {
		return this.date;
	}
	
	
	
	public void markReferenced() {
		this.referenced = true;
	}

	public boolean isReferenced() {
		return this.referenced;
	}

	public void clearReferenced() {
		this.referenced = false;
	}

	public void markUsable() {
		this.usable = true;
	}

	public boolean isUsable() {
		return this.usable;
	}

	/**
	 * Clears both usable and dirty in one step; pending, queued and the other flags keep their
	 * values.
	 */
	public void resetState() {
		this.usable = false;
		this.dirty = false;
	}

	public void markQueued() {
		this.queued = true;
	}

	public boolean isQueued() {
		return this.queued;
	}

	public void clearQueued() {
		this.queued = false;
	}

	public void markPending() {
		this.pending = true;
	}

	public boolean isPending() {
		return this.pending;
	}

	public void clearPending() {
		this.pending = false;
	}

	public void markFlagged() {
		this.flagged = true;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public void clearFlagged() {
		this.flagged = false;
	}	

	public void setByteSize(int aValue) {
		this.byteSize = aValue;
	}	

	public void setPageCount(int aValue) {
		this.pageCount = aValue;
	}	

	public int getPageCount() {
		return this.pageCount;
	}	

	public void setDate(Date aDate) {
		this.date = aDate;
	}	

	public boolean isFlagX() {
		return this.flagX;
	}

	public boolean isFlagY() {
		return this.flagY;
	}

	public void setFlagX(boolean aValue) {
		this.flagX = aValue;
	}

	public void setFlagY(boolean aValue) {
		this.flagY = aValue;
	}

	public void setNotes(String aNote){
		this.notes = aNote;
	}

	public String getNotes() {
		return this.notes;
	}

	
	/**
	 * Two records with the same key are equal even if every other field differs, for example key 7
	 * named a.txt and key 7 named b.txt. A null or non-FileInfo argument yields false.
	 */
	public boolean equals(Object aFileEntry) {
		if(aFileEntry instanceof FileInfo && this.key == ((FileInfo)aFileEntry).key) {
			return true;
		}
		return false;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public void setDirty(boolean b) {
		this.dirty = b;
	}

	public boolean isStarred() {
		return this.starred;
	}

	public void setStarred(boolean b) {
		this.starred = b;
	}

	public String getProjectNo() {
		return this.projectNo;
	}

	public void setProjectNo(String aProjectNo) {
		this.projectNo = aProjectNo;
	}

	public String getLang() {
		return this.lang;
	}

	public void setLang(String aValue) {
		this.lang = aValue;
	}

	/**
	 * Has the same effect as setDirty(true).
	 */
	public void markDirty() {
		this.dirty = true;		
	}
}
