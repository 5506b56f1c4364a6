/*
 * Holds one record's id, name and path plus two ints and two flags, and exposes them through two
 * sets of accessors that share the same fields, so a write through one name is visible through the
 * other.
 */
package com.garvivik.find_srv.fs;

/**
 * A folder record of folder_tbl as the update process keeps it: archiveId = parent_id, extracted = deleted,
 * fileCount = sub_index_id (its resource), htmled = is_root (the folder at the index's project level).
 */
public class FindFileBase {
  protected int id;
  protected String name;
  protected String path;
  protected int archiveId;
  protected boolean extracted;
  protected int fileCount;
  protected boolean htmled;

  /**
   * Stores every argument as given, with no checks.
   */
  public FindFileBase(int fileId, String fileName, String filePath,
                      int archiveSizeOrId, boolean isExtracted,
                      int archiveCount,
                      boolean isHtmled) {
    id = fileId;
    name = fileName;
    path = filePath;
    archiveId = archiveSizeOrId;
    extracted = isExtracted;
    fileCount = archiveCount;
    htmled = isHtmled;
  }

  public String getName() {
    return name;
  }

  public int getId() {
    return id;
  }

  public String getPath() {
    return path;
  }

  public int getFileCount() {
    return fileCount;
  }

  /**
   * markExtracted and markDeleted set the same flag, which isActive reports inverted.
   */
  public void markExtracted() {
    extracted = true;
  }

  public boolean isExtracted() {
    return extracted;
  }

  public boolean isHtmled() {
    return htmled;
  }

  public void setHtmled(boolean htmled) {
    this.htmled = htmled;
  }

  public int getArchiveId() {
    return archiveId;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Returns the same field as getName.
   */
  public String getFileName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFilePath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Reads the same field as getArchiveId, and setArchiveSize writes it.
   */
  public int getArchiveSize() {
    return archiveId;
  }

  public void setArchiveSize(int archiveSizeOrId) {
    this.archiveId = archiveSizeOrId;
  }

  /**
   * Returns fileCount, the same value as getFileCount.
   */
  public int getResourceId() {
    return fileCount;
  }

  public boolean isActive() {
    return !extracted;
  }

  public void markDeleted() {
    extracted = true;
  }

  /**
   * Reads the same flag as isHtmled; setSubIndexRoot and setHtmled both write it.
   */
  public boolean isSubIndexRoot() {
    return htmled;
  }

  public void setSubIndexRoot(boolean root) {
    htmled = root;
  }
}
