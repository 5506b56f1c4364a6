/*
 * Owns the .fnz file of one zip-type archive record and switches it between a single ZipFile
 * reader and a single ZipOutputStream writer. Opening either side closes the other first, so the
 * file is never read and written through this object at once, and an open reader is reused across
 * getEntryStream calls until a writer opens. readCount and writeCount rise for each stream handed
 * out, fall in the release methods and reset to zero when that side closes.
 */
package com.garvivik.find_srv.fs;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.util.DirUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public  class ZipArchiveStreamer {
  /**
   * The record this streamer serves; ArchiveManager keys the streamer by this same instance.
   */
  ArchiveRecord archive;
  File archiveFile;

  protected ZipFile zipReader = null;
  protected ZipOutputStream zipWriter = null;

  protected boolean readable = false;
  protected boolean writable = false;

  int readCount;
  int writeCount;

  public ZipArchiveStreamer(ArchiveRecord record) {
    archive = record;

    String path;
    if (record.type == ArchiveManager.TYPE_FND_ZIP) {
      path = ArchiveManager.fndZipDir;
    }
    else {
      path = ArchiveManager.htmlZipDir;
    }
    // Both zip types use the name id.fnz and differ only in directory: FNDZ for fnd zip, FNDH for
    // any other type.
    archiveFile = new File(path + record.id + ".fnz");

    // An empty file is created so the path exists before anything has been written.
    if (!archiveFile.exists()) {
      try {
        archiveFile.createNewFile();
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
    }
  }

  void openWriter() {
    try {
      // Closing the reader first keeps only one side open on the file; an existing writer is
      // reused.
      closeReader();
      if (zipWriter == null) {
        zipWriter = new ZipOutputStream(new FileOutputStream(archiveFile));
      }
      writable = true;
    }
    catch (Exception e) {
      AppLog.logException(e);
      writable = false;
    }
  }

  void openReader() {
    try {
      // Closing the writer first finishes any zip in progress before ZipFile reads it.
      closeWriter();
      if (zipReader == null) {
        zipReader = new ZipFile(archiveFile);
      }
      readable = true;
    }
    catch (Exception e) {
      AppLog.logException(e);
      readable = false;
    }
  }

  void closeReader() {
    if (zipReader != null) {
      try {
        zipReader.close();
        // The field is nulled only after a successful close, while the count resets either way.
        zipReader = null;
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
    }
    readCount = 0;
  }

  void closeWriter() {
    if (zipWriter != null) {
      try {
        zipWriter.close();
        zipWriter = null;
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
    }
    writeCount = 0;
  }
/**
 * Get an input stream to an entry into a certain zip archive
 * @param entryName The name of the entry in the zip
 * @return The InputStream for the entry
 */
  protected InputStream getEntryStream(String entryName) {
    InputStream stream = null;
    openReader();
    if (readable) {
      try {
        // For a missing entry getEntry returns null and getInputStream throws, which is logged, so
        // the caller gets null.
        stream = zipReader.getInputStream(zipReader.getEntry(entryName));
        readCount++;
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
    }
    return stream;
  }

  /**
   * Returns null when the writer could not be opened.
   */
  protected ZipOutputStream getWriteStream() {
    openWriter();
    if(writable) {
      writeCount++;
      return zipWriter;
    }
    else {
      return null;
    }
  }

  protected void releaseReader() {
    readCount--;
  }

  protected void releaseWriter() {
    writeCount--;
  }

  @Override
  public void finalize() {
    closeReader();
    closeWriter();
  }
  /**
   * Closes both sides first so this object holds no handle on the file, then checks whether the
   * file is really gone.
   */
  final void deleteArchiveFile(){
    closeReader();
    closeWriter();
    AppLog.log("\tZipArchiveStreamer:: Trying to delete unused archive-->" +
        archiveFile.getAbsolutePath());
    DirUtil.deleteFile(archiveFile);
    if (archiveFile.exists()) {
      AppLog.log("\tZipArchiveStreamer:: The file " +
          archiveFile.getName() +
          " was being used and remained un-deleted");
    }
    else {
      AppLog.log("\tZipArchiveStreamer:: The file " +
          archiveFile.getName() +
          " was succesfully deleted");
    }
  }
}
