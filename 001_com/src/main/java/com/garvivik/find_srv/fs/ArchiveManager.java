/*
 * Keeps a registry of archive records loaded from archive_tbl, keyed by id, plus one
 * ZipArchiveStreamer for each zip-type record, and routes the storing and reading of files to the
 * right place. Plain archives hold each file as its own copy under the FND directory, zip archives
 * write entries through their streamer, and the temp record points at the TEMP directory without a
 * table row. The singleton constructor must run before the static methods, since it creates the
 * directories and the two maps they use. Cleanup drops zip records that have no documents, and zip
 * files whose name matches no row.
 */
package com.garvivik.find_srv.fs;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.util.DirUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ArchiveManager {
  private static ArchiveManager instance;
  /**
   * Registry of the known ArchiveRecords keyed by Integer id; the temp record sits under key 0,
   * which is TYPE_TEMP.
   */
  private static Hashtable archivesById;
  /**
   * Streamer for each zip-type record, keyed by the record object, so callers look it up with the
   * instance taken from archivesById; plain and temp records have no entry here.
   */
  private static Hashtable streamersByArchive;

  /**
   * Directory tree under the app data path: ARCHIVE holds FND (with TEMP inside it), FNDH and
   * FNDZ, while FIND_LOG sits beside it and is used only for failed-extract zips.
   */
  private static final String archiveDir = DirUtil.getAppDataPath() + "ARCHIVE" + File.separator;
  private static final String logDir = DirUtil.getAppDataPath() + "FIND_LOG" + File.separator;
  private static final String fndDir = archiveDir + "FND" + File.separator;
  public static final String tempDir = fndDir + "TEMP" + File.separator;
  /**
   * Package-private so ZipArchiveStreamer can place html-zip .fnz files here; fndZipDir below
   * holds the fnd-zip ones.
   */
  static final String htmlZipDir = archiveDir + "FNDH" + File.separator;
  static final String fndZipDir = archiveDir + "FNDZ" + File.separator;

  public static final String FND_EXTENSION = ".fnd";
  public static final String HTML_EXTENSION = ".html";
  private static final String FNZ_EXTENSION = ".fnz";

  /**
   * Type codes stored in archive_tbl.type; TYPE_TEMP is never written to the table and also serves
   * as the temp record's id.
   */
  final public static int TYPE_PLAIN = 1;
  final public static int TYPE_FND_ZIP = 2;
  final public static int TYPE_HTML_ZIP = 3;
  public static final int TYPE_TEMP = 0;

  /**
   * Entry caps per zip archive: addArchive refuses a zip archive whose starting count exceeds its
   * cap, and findAvailableArchive opens a new archive once the emptiest one reaches it.
   */
  public static final int MAX_HTML_ZIP_FILES = 1000;
  public static final int MAX_FND_ZIP_FILES = 10000;

  private ArchiveManager() {
    createDirectories();

    archivesById = new Hashtable();
    streamersByArchive = new Hashtable();

    // Each row becomes a registry entry; zip rows also get a streamer, whose constructor creates
    // an empty .fnz file if none exists.
    ArchiveRecord[] records = ArchiveTable.loadArchives();
    if (records.length > 0) {
      for (int i = 0; i < records.length; i++) {
        switch (records[i].type) {
          // Plain records, and any type code not listed below, are registered without a streamer.
          default: {
            archivesById.put(new Integer(records[i].id), records[i]);
            break;
          }

          case ArchiveManager.TYPE_FND_ZIP:
          case ArchiveManager.TYPE_HTML_ZIP: {
            archivesById.put(new Integer(records[i].id), records[i]);

            ZipArchiveStreamer streamer =
                new ZipArchiveStreamer(records[i]);
            streamersByArchive.put(records[i], streamer);
          }
        }
      }
    }
    else {
      // An empty table seeds one plain, one html-zip and one fnd-zip archive, each with zero files
      // and a row id assigned by the table.
      addArchive(ArchiveManager.TYPE_PLAIN, 0);
      addArchive(ArchiveManager.TYPE_HTML_ZIP, 0);
      addArchive(ArchiveManager.TYPE_FND_ZIP, 0);
    }

    // The temp record is rebuilt on every start because it has no row to load from.
    ArchiveManager.addArchive(ArchiveManager.TYPE_TEMP, 0);

    ArchiveTable.getInstance();
  }

  /**
   * Lazily builds the single manager under the class lock; the static methods below rely on the
   * maps and directories its constructor sets up.
   */
  public static ArchiveManager getInstance() {
    if (ArchiveManager.instance == null) {
      synchronized (ArchiveManager.class) {
        if (ArchiveManager.instance == null) {
          ArchiveManager.instance = new ArchiveManager();
        }
      }
    }

    return ArchiveManager.instance;
  }

  public static File getTempDir() {
    return new File(tempDir);
  }

  public static File getFndDir() {
    return new File(fndDir);
  }

  /**
   * Resolves a file id to a filesystem path for path-based archives only. Temp gives tempDir plus
   * the bare id. Plain gives the absolute path of id.fnd under fndDir when that copy exists and
   * the temp path otherwise, so id 42 with no FND/42.fnd yields TEMP/42. Zip types return null
   * because their files live as zip entries.
   */
  public synchronized static String getArchivePath(int file_id, ArchiveRecord
      archive) {
    if (archive == null) {
      AppLog.log("ARCHIVE MANAGER: NULL");
    }

    switch (archive.type) {
      case ArchiveManager.TYPE_TEMP: {
        return ArchiveManager.tempDir + file_id;
      }
      case ArchiveManager.TYPE_PLAIN: {
        File f = new File(fndDir + file_id + ArchiveManager.FND_EXTENSION);
        if (f.exists()) {
          return f.getAbsolutePath();
        }
        else {
          return ArchiveManager.tempDir + file_id;
        }
      }
      default: {
        return null;
      }
    }
  }

  /**
   * mkdirs also creates missing parents, so TEMP inside FND is created even though it comes before
   * FND in the list.
   */
  private static void createDirectories() {
    String[] dirs = new String[] {
        archiveDir, tempDir, fndDir, htmlZipDir, fndZipDir};
    for (int i = 0; i < dirs.length; i++) {
      File dir = new File(dirs[i]);
      if (!dir.exists()) {
        dir.mkdirs();
      }
    }
  }

  /**
   * Creates and registers an archive of the given type. Zip types pass only while fileCount is
   * within their cap, and they get a table row plus a streamer. Plain gets a row but no streamer,
   * temp gets neither, and any other type returns null.
   */
  public static synchronized ArchiveRecord addArchive(int type,
      int fileCount) {
    AppLog.log("ArchiveManager::addArchive(" + type + "," + fileCount + ")");
    // An over-cap zip request, such as TYPE_HTML_ZIP with 1001, fails this test and, being neither
    // plain nor temp, ends in the final null branch.
    if ( ( (type == ArchiveManager.TYPE_FND_ZIP) && (fileCount <= ArchiveManager.MAX_FND_ZIP_FILES)) ||
        ( (type == ArchiveManager.TYPE_HTML_ZIP) && (fileCount <= ArchiveManager.MAX_HTML_ZIP_FILES))) {
      // The table assigns the id, so registry keys for stored archives match
      // archive_tbl.archive_id.
      int archive_id = ArchiveTable.insertArchive(type, fileCount);
      ArchiveRecord newArchive = new ArchiveRecord(archive_id, type, fileCount);
      archivesById.put(new Integer(archive_id), newArchive);

      ZipArchiveStreamer streamer = new ZipArchiveStreamer(newArchive);
      streamersByArchive.put(newArchive, streamer);

      AppLog.log("archive_id = " + archive_id);
      return newArchive;
    }
    else if (type == ArchiveManager.TYPE_PLAIN) {
      int archive_id = ArchiveTable.insertArchive(type, fileCount);

      ArchiveRecord newArchive = new ArchiveRecord(archive_id, type, fileCount);
      archivesById.put(new Integer(archive_id), newArchive);

      return newArchive;
    }
    else if (type == ArchiveManager.TYPE_TEMP) {
      // Id and type are both TYPE_TEMP, so repeated calls replace the same registry entry with a
      // new record.
      ArchiveRecord newArchive = new ArchiveRecord(ArchiveManager.TYPE_TEMP, 0, 0);
      archivesById.put(new Integer(ArchiveManager.TYPE_TEMP), newArchive);

      return newArchive;
    }
    else {
      return null;
    }
  }

  /**
   * Drops the table row, then the registry entry and, for zip types, the streamer mapping. The
   * .fnz file stays on disk until the filesystem pass of cleanUnusedArchives finds no row with its
   * id.
   */
  public synchronized static void removeArchive(ArchiveRecord f) {
    ArchiveTable.deleteArchive(f);

    ArchiveRecord r = (ArchiveRecord) archivesById.remove(new Integer(f.id));

    if ( (r.type == ArchiveManager.TYPE_FND_ZIP) ||
        (r.type == ArchiveManager.TYPE_HTML_ZIP)) {
      streamersByArchive.remove(r);
    }
  }

  /**
   * Copies type and count onto the registered instance instead of storing f2, so the object keyed
   * in streamersByArchive and held by other callers sees the change, then persists it.
   */
  public synchronized static boolean updateArchive(ArchiveRecord f2) {
    ArchiveRecord f = (ArchiveRecord) archivesById.get(new Integer(f2.id));

    f.type = f2.type;
    f.fileCount = f2.fileCount;

    return ArchiveTable.updateArchive(f);
  }

  /**
   * Returns a copy of the current records; later registry changes do not show in the returned
   * Vector.
   */
  public synchronized static Vector getArchives() {
    return new Vector(archivesById.values());
  }

  public synchronized static ArchiveRecord getArchive(int id) {
    return (ArchiveRecord) archivesById.get(new Integer(id));
  }

  /**
   * Picks the record of the given type with the lowest fileCount, keeping the first one enumerated
   * on ties. It creates a fresh zero-count archive when none exists or when even the lowest has
   * reached its cap. Html zip uses the 1000 cap and every other type the 10000 cap: two html
   * archives at 1000 each leave count at 1000, which is not below 1000, so a new one is added.
   */
  public synchronized static ArchiveRecord findAvailableArchive(int type) {
    Enumeration enumeration = archivesById.elements();
    int count = Integer.MAX_VALUE;
    ArchiveRecord record = null;

    while (enumeration.hasMoreElements()) {
      ArchiveRecord tempRecord = (ArchiveRecord) enumeration.nextElement();
      if (tempRecord.type == type) {
        if (tempRecord.fileCount < count) {
          record = tempRecord;
          count = tempRecord.fileCount;
        }
      }
    }

    if ( (record == null) || (count >= ((type == ArchiveManager.TYPE_HTML_ZIP) ?
        ArchiveManager.MAX_HTML_ZIP_FILES : ArchiveManager.MAX_FND_ZIP_FILES))) {
      record = ArchiveManager.addArchive(type, 0);
    }
    return record;
  }

  /**
   * Opens a stream on a file's stored content, choosing where from the record's level, subId and
   * hasHtml. It returns null when the chosen archive id is unknown or belongs to a type with no
   * branch here, such as temp.
   */
  public static InputStream openFileStream(FileRecord file,
                                           boolean viewHtml) throws
      Exception {
    AppLog.log("ArchiveManager::getInputStream(FindFile:" + file.id +
             ( (viewHtml) ? ",html_archive_id:" + file.subId :
              ",extracted_archive_id:" + file.level) + ")");
    // Level 0 reads directly from the temp directory, naming the file by the record's name plus
    // .fnd rather than by its id.
    if (file.level == 0) {
      return new FileInputStream(tempDir + file.getName() +
                                 ArchiveManager.FND_EXTENSION);
    }
    else {
      Integer archiveId;
      // The html archive in subId is used only when html view is requested and the record has
      // html; otherwise level gives the archive id.
      if (viewHtml && file.hasHtml) {
        archiveId = new Integer(file.subId);
      }
      else {
        archiveId = new Integer(file.level);
      }

      if (archivesById.containsKey(archiveId)) {
        ArchiveRecord map = (ArchiveRecord) archivesById.get(archiveId);

        // Plain archives keep one id.fnd file per record under fndDir, so no streamer is involved.
        if (map.type == ArchiveManager.TYPE_PLAIN) {
          return new FileInputStream(fndDir + file.id +
                                     ArchiveManager.FND_EXTENSION);
        }
        // Zip archives store entries named by record id plus .fnd or .html, and the streamer
        // closes any open writer before reading.
        if (map.type == ArchiveManager.TYPE_FND_ZIP) {
          ZipArchiveStreamer archive = (ZipArchiveStreamer) streamersByArchive.
              get(map);
          return archive.getEntryStream(file.id +
                                        ArchiveManager.FND_EXTENSION);
        }
        else if (map.type == ArchiveManager.TYPE_HTML_ZIP) {
          ZipArchiveStreamer archive = (ZipArchiveStreamer) streamersByArchive.
              get(map);
          return archive.getEntryStream(file.id +
                                        ArchiveManager.HTML_EXTENSION);
        }
      }
      else {
        AppLog.log("ArchiveMap does not containsKey(" + archiveId.toString() +
                 ") returning null");
      }
      return null;
    }
  }

  /**
   * Works like openFileStream but returns the named entry from the chosen zip archive. A plain,
   * temp or unknown archive gives null, and there is no separate level-0 path.
   */
  public static InputStream openEntryStream(FileRecord file,
                                            boolean viewHtml,
                                            String entryName) throws Exception {
    Integer archiveId;
    if (viewHtml && file.hasHtml) {
      archiveId = new Integer(file.subId);
    }
    else {
      archiveId = new Integer(file.level);
    }

    if (archivesById.containsKey(archiveId)) {
      ArchiveRecord map = (ArchiveRecord) archivesById.get(archiveId);
      if ( (map.type == ArchiveManager.TYPE_FND_ZIP) ||
          (map.type == ArchiveManager.TYPE_HTML_ZIP)) {
        ZipArchiveStreamer streamer = (ZipArchiveStreamer) streamersByArchive.get(map);
        return streamer.getEntryStream(entryName);
      }
    }

    return null;
  }

  /**
   * Reads the whole content of a file from its archive as UTF-8 text.
   * @param file FileRecord The file whose content is read
   * @param viewHtml boolean - if true and the file has an html archive, the text is read
   *        from the html archive, else from the archive the file was extracted to
   * @return String - the text read, empty if no stream was found
   * @throws Exception
   */
  public static String readFileContent(FileRecord file, boolean viewHtml) throws
      Exception {

    AppLog.log("---------------------------------------------------------------\n");
    AppLog.log("ArchiveManager::getString -> for file_id = " + file.id +
             " that is htmled : " + viewHtml);
    InputStream is = openFileStream(file, viewHtml);
    StringBuffer sb = new StringBuffer();
    if (is != null) {
      // Decodes as UTF-8 in reads of up to 1024 chars; closing the reader in finally also closes
      // the underlying entry or file stream.
      InputStreamReader isReader = new InputStreamReader(is, "UTF-8");
      try {
        int count = -1;
        char[] cbuf = new char[1024];
        while ( (count = isReader.read(cbuf, 0, cbuf.length)) != -1) {
          // A full read appends the whole buffer, while a short one appends only count chars, so
          // leftovers from an earlier read are not copied.
          if (count == cbuf.length) {
            sb.append(cbuf);
          }
          else {
            sb.append(cbuf, 0, count);
          }
        }
      }
      finally {
        isReader.close();
      }
    }

    AppLog.log("---------------------------------------------------------------\n");
    return sb.toString();
  }

  /**
   * Stores one file in the given archive. Plain copies it to FND/<name>.fnd and raises the count
   * and row only after the copy succeeds, returning false on a copy error. Zip types hand off to
   * addFilesToArchive and report true, and any other type returns false.
   */
  public static synchronized boolean addFile(File file, ArchiveRecord access,
                                             int archive_count) {
    if (access.type == ArchiveManager.TYPE_PLAIN) {
      // just copy file
      File f = new File(fndDir + file.getName() + ArchiveManager.FND_EXTENSION);
      try {
        DirUtil.copyFile(file, f);
        access.fileCount++;
        ArchiveTable.updateArchive(access);
        return true;
      }
      catch (Exception e) {
        AppLog.logException(e);
        return false;
      }
    }
    else if ( (access.type == ArchiveManager.TYPE_HTML_ZIP) ||
             (access.type == ArchiveManager.TYPE_FND_ZIP)) {

      ArchiveManager.addFilesToArchive(new File[] {file}, access);
      return true;
    }
    return false;
  }

  /**
   * Writes the given files into a zip archive through its streamer, adds files.length to the
   * record's count and saves the row. It returns false for an empty array or for a record with no
   * streamer, such as plain or temp.
   */
  public static boolean addFilesToArchive(File[] files, ArchiveRecord record) {
    AppLog.log("AddFilesToArchiveZip - nbr = " + files.length);
    if (files.length <= 0) {
      return false;
    }

    ZipArchiveStreamer archive = (ZipArchiveStreamer) streamersByArchive.get(
        record);
    if (archive != null) {
      AppLog.log("Streamer = " + archive);
      // getWriteStream opens the writer and closes any reader. Closing the writer afterwards
      // finishes the zip, so a reader later opened by getEntryStream can list the new entries.
      ArchiveManager.zipFiles(files, archive.getWriteStream());
      archive.releaseWriter();
      archive.closeWriter();
      record.fileCount += files.length;
      ArchiveTable.updateArchive(record);
      return true;
    }
    return false;
  }

  /**
   * Zips the given File objects into a uniquely named file in the FIND_LOG directory; an empty
   * Vector does nothing.
   */
  public static synchronized void archiveFailedFiles(Vector failedFiles,
      int archiveId) {
    if (failedFiles.size() <= 0) {
      return;
    }
    File zipLogs;
    Date date = new Date(System.currentTimeMillis());

    Calendar cal = new GregorianCalendar();
    cal.setTime(date);

    int index = 1;
    String zipName;
    do {
      // The name joins the archive id, then year, month and day, then hour and minute without
      // padding, then the index. At 9:05 the time part is 95, so the first try ends in 951.zip.
      // Calendar months start at 0, hence the +1.
      zipName = ArchiveManager.logDir + "Extract Failed - " +
          archiveId + " " + cal.get(Calendar.YEAR) + "-" + (cal.get(cal.MONTH) +
          1) + "-" + cal.get(cal.DATE) + "_" +
          date.getHours() + date.getMinutes();

      // index rises on each pass until a name not already on disk is found.
      zipLogs = new File(zipName + index + ".zip");
      index++;
    }
    while (zipLogs.exists());

    AppLog.logInfo("zip - " + zipLogs.getAbsolutePath());

    File[] files = new File[failedFiles.size()];
    for (int i = 0; i < failedFiles.size(); i++) {
      files[i] = (File) failedFiles.elementAt(i);
      System.out.println("ok = " + files[i].getAbsolutePath());
    }

    DirUtil.createZip(zipLogs, files);
  }

  /**
   * Deletes archives that nothing uses and returns how many went. The first pass takes each zip
   * record with a streamer; when DocumentStore counts no documents for its id, it removes the
   * record from both maps, tries to delete its .fnz file and deletes its row. The second pass
   * deletes files in FNDZ and FNDH whose base name matches no row id, counting only files actually
   * gone.
   */
  public static int cleanUnusedArchives() {
    int nofDeletedArchives = 0;

    Enumeration enumeration = streamersByArchive.keys();

    AppLog.log(
        "ArchiveManager::cleanZipArchives ------> Checking for unused Archive in DataBase: START");
    while (enumeration.hasMoreElements()) {
      ArchiveRecord key = (ArchiveRecord) enumeration.nextElement();
      AppLog.log(
          "\tArchiveManager::cleanZipArchive --> Checkup for archive "
          + key.getId());
      if (DocumentStore.countByArchiveId(key.id)
          <= 0) { // delete this archive
        AppLog.log("\tArchiveManager::cleanZipArchive --> archive : " +
                 key.getId() +
                 " will be deleted");
        archivesById.remove(new Integer(key.id));

        ZipArchiveStreamer streamer = (ZipArchiveStreamer) streamersByArchive.remove(key);
        streamer.deleteArchiveFile();
        ArchiveTable.deleteArchive(key);
        nofDeletedArchives++;
      }
    }
    AppLog.log(
        "ArchiveManager::cleanZipArchives ------> Checking for unused Archive in DataBase: END");

    AppLog.log(
        "ArchiveManager::cleanZipArchives ------> Checking for unused Archive in FileSystem: START");

    File fndZipsFiles = new File(ArchiveManager.fndZipDir);
    File[] actualfndZipFiles = fndZipsFiles.listFiles();
    boolean found = false;
    // Reloaded after the first pass so rows it just deleted no longer protect their files. Ids of
    // every type are compared, so 12.fnz survives if any row of any type has id 12.
    ArchiveRecord[] fndZips = ArchiveTable.loadArchives();
    // check for the actual .fnz archives if all are used in the db
    for (int i = 0; i < actualfndZipFiles.length; i++) {
      if (actualfndZipFiles[i].isFile()) {
        found = false;
        // The base name is the text before the first dot, such as 12 for 12.fnz, and it is matched
        // case-insensitively against each row id.
        String compareFileName = actualfndZipFiles[i].getName().substring(0,
            actualfndZipFiles[i].getName().indexOf("."));
        AppLog.log(
            "\tArchiveManager::cleanZipArchive --> checking file " +
            compareFileName + " in the database");
        for (int j = 0; j < fndZips.length; j++) {
          if (compareFileName.
              compareToIgnoreCase(Integer.toString(fndZips[j].getId()))
              == 0) {
            found = true;
          }
        }
      }
      if (!found) {
        AppLog.log("\tDelete -->" + actualfndZipFiles[i].getAbsolutePath());
        actualfndZipFiles[i].delete();
        // A file still present after delete is logged and not counted.
        if (actualfndZipFiles[i].exists()) {
          AppLog.log("\tArchiveManager:: The file " +
                   actualfndZipFiles[i].getName() +
                   " was being used and remained un-deleted");
        }
        else {
          AppLog.log("\tArchiveManager:: The file " +
                   actualfndZipFiles[i].getName() +
                   " was succesfully deleted");
          nofDeletedArchives++;
        }
      }
    }

    File htmlZipsFiles = new File(ArchiveManager.htmlZipDir);
    File[] actualHtmlZipFiles = htmlZipsFiles.listFiles();
    found = false;
    // A fresh load of the whole table, compared the same way as for FNDZ.
    ArchiveRecord[] htmlZips = ArchiveTable.loadArchives();
    // check for the actual htmlZip archives if all are used in the db
    for (int i = 0; i < actualHtmlZipFiles.length; i++) {
      if (actualHtmlZipFiles[i].isFile()) {
        found = false;
        String compareFileName = actualHtmlZipFiles[i].getName().substring(0,
            actualHtmlZipFiles[i].getName().indexOf("."));
        AppLog.log(
            "\tArchiveManager::cleanZipArchive --> checking file " +
            compareFileName + " in the database");
        for (int j = 0; j < htmlZips.length; j++) {
          if (compareFileName.
              compareToIgnoreCase(Integer.toString(htmlZips[j].getId()))
              == 0) {
            found = true;
          }
        }
      }
      if (!found) {
        AppLog.log("\tDelete -->" + actualHtmlZipFiles[i].getAbsolutePath());
        actualHtmlZipFiles[i].delete();
        if (actualHtmlZipFiles[i].exists()) {
          AppLog.log("\tArchiveManager:: The file " +
                   actualHtmlZipFiles[i].getName() +
                   " was being used and remained un-deleted");
        }
        else {
          AppLog.log("\tArchiveManager:: The file " +
                   actualHtmlZipFiles[i].getName() +
                   " was succesfully deleted");
          nofDeletedArchives++;
        }
      }
    }
    AppLog.log(
        "ArchiveManager::cleanZipArchives ------> Checking for unused Archive in FileSystem: END");
    return nofDeletedArchives;
  }

  /**
   * Writes each non-null file as one entry named by its bare file name, in 1024-byte chunks. A
   * failure on one file is logged and the loop moves on to the next, so the stream can end up with
   * fewer entries than the array.
   */
  private static void zipFiles(File[] files, ZipOutputStream zob) {
    AppLog.log("zipAll(" + files.length + ")");
    if (files.length <= 0) {
      return;
    }
    for (int k = 0; k < files.length; k++) {
      try {
        if (files[k] != null) {
          ZipEntry e = new ZipEntry(files[k].getName());

          FileInputStream fis = new FileInputStream(files[k]);
          try {
            zob.putNextEntry(e);
            byte[] buffer = new byte[1024];
            int count;
            while ( (count = fis.read(buffer)) > 0) {
              zob.write(buffer, 0, count);
            }
          }
          finally {
            fis.close();
          }
          zob.closeEntry();
        }
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
    }
  }

  /**
   * Copies in 8192-byte chunks until read returns 0 or less. Read or write errors are logged and
   * not rethrown, so callers return normally even after a partial copy.
   */
  private static void copyStream(InputStream input, OutputStream output) {
    byte[] buffer = new byte[8192];
    int bytesRead;
    try {
      while ( (bytesRead = input.read(buffer, 0, buffer.length)) > 0) {
        output.write(buffer, 0, bytesRead);
      }
    }
    catch (Exception e) {
      AppLog.log("ERROR copying streams ...");
    }
  }

  /**
   * Copies one entry, looked up by the ZipFile's own name, into the output under that same name.
   * closeEntry runs in the inner finally and the input stream closes in the outer one, so both
   * happen even when copying throws.
   */
  private static void copyZipEntry(ZipFile inputaccess,
                                   ZipOutputStream outputStream) throws
      Exception {
    ZipEntry entry = new ZipEntry(inputaccess.getName());
    InputStream inputStream = inputaccess.getInputStream(entry);
    try {
      outputStream.putNextEntry(entry);

      try {
        ArchiveManager.copyStream(inputStream, outputStream);
      }
      finally {
        outputStream.closeEntry();
      }
    }
    finally {
      inputStream.close();
    }
  }

}
