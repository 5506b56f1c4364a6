package com.garvivik.find_srv.index;

import java.io.File;

/**
 * Encapsulates a file and a count.
 *
 */
public class FileCount {
  File file;
  int count;

  /** Encapsulate a file and a count */
  public FileCount(File file, int count) {
    this.file = file;
    this.count = count;
  }
  
  public File getFile() {
    return file;
  }
  
  public int getCount() {
    return count;
  }

}
