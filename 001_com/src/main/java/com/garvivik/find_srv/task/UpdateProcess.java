/*
 * Brings a search index up to date with its sources, then extracts text from the files it marked
 * and writes them into the index. For each IndexEntry, execute walks the index's resources
 * (SearchHit) and syncs the document database with one of three sources: the file system, rows of
 * a SQL table pairing source and destination files, or rows of a flow table. File-system sync
 * either scans a new tree through the recursive addFile pair, or compares database records with
 * disk through compareFolder, compareTables, compareTablesDeep and updateFileRecord. Extraction
 * then runs a pool of Extractor threads, fed in chunks, and packs the extracted text into
 * archives; indexing deletes stale documents and adds the queued ones through an index writer.
 * Fields such as currentIndex, isReadOnly, matcher, newFiles, useRadical and the counters are set
 * by execute and read by the helpers, so the helpers only make sense inside an execute call.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.extract.Extractor;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.ArchiveRecord;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.DocumentStore.FileRow;
import com.garvivik.find_srv.fs.DocumentStore.FlowRow;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.fs.FindFileBase;
import com.garvivik.find_srv.index.Indexer;
import com.garvivik.find_srv.index.FindIndexWriter;
import com.garvivik.find_srv.index.IndexDao;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.FindIndexReader;
import com.garvivik.find_srv.index.IndexHandler;
import com.garvivik.find_srv.index.FindMatcher;
import com.garvivik.find_srv.util.DbCleaner;
import com.garvivik.find_srv.util.DirUtil;
import com.garvivik.find_srv.util.FindDataSource;
import com.garvivik.find_srv.util.FindProperties;

import java.io.File;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * The inherited shutdownRequested flag is polled in nearly every loop below, so a shutdown stops
 * work between files or rows rather than in the middle of one.
 */
public class UpdateProcess extends FindProcess {

    /**
     * True only while indexFiles runs; getDetails and getSummary use it to choose between
     * reporting indexer progress and extractor progress.
     */
    boolean indexing = false;

    /**
     * Created lazily by indexFiles and then reused for every later index of the run; shutdown
     * stops it only if it has been created.
     */
    Indexer indexer = null;

    /**
     * The archive that currently receives extracted text; openFsArchive replaces it, and each
     * successfully extracted record of a chunk gets its id.
     */
    ArchiveRecord archive = null;

    /**
     * Passed unchanged to indexFiles for every index; extract is always called with false instead.
     */
    boolean fullRebuild;

    /**
     * Reset from noMatchMode at the start of each index and set true after a flow or database
     * resource, which skips the per-resource matching step; matchFolder checks it again.
     */
    boolean folderDone;

    /**
     * Keeps the constructor's folderDone value, because execute overwrites folderDone while it
     * runs and needs the starting value back for each index.
     */
    final boolean noMatchMode;

    /**
     * Set per resource by compareFsToDb; when true, updateFileRecord rebuilds the file's radical
     * through the matcher even if nothing else changed.
     */
    boolean useRadical = false;

    /**
     * Compared against the lowercased text after the last dot of a file name, for example
     * "report.PDF" gives "pdf"; a name with no dot gives lastIndexOf -1, plus 1 is 0, so the whole
     * lowercased name is compared.
     */
    Vector excludedExtensions = FindProperties.getExcludedFolders();

    // getting the fetch size for the chunk loading
    protected static final int loadChunkSize = FindProperties.load().getProperty(
            "find_load_chunk") == null ? 500 : Integer.parseInt(FindProperties.load()
            .getProperty("find_load_chunk"));

    /**
     * Number of Extractor threads that extract starts; 4 unless find_extract_threads is set, and a
     * non-numeric value makes Integer.parseInt throw while the class is being initialised.
     */
    protected static final int extractThreads = FindProperties.load().getProperty(
            "find_extract_threads") == null ? 4 : Integer.parseInt(FindProperties
            .load().getProperty("find_extract_threads"));

    /**
     * The index entry execute is working on; every helper reads its options (particles, project
     * level, minimum date, flow names, flow id) from here.
     */
    protected IndexEntry currentIndex;

    /**
     * Copied from currentIndex.isReference(); new records are created with it, and
     * updateFileRecord flips a stored record's flag to match, re-queuing the file.
     */
    protected boolean isReadOnly;

    /**
     * Cleared for each resource; the file-level addFile appends every record it inserts, and
     * matchFolder hands the list to the matcher.
     */
    protected Vector newFiles = new Vector();

    /**
     * Chosen per index by getMatcher; used to build the radical of new and changed files, and it
     * may be null if the configured class could not be loaded.
     */
    IndexHandler matcher = null;

    /**
     * Counters summed over all indexes of an execute call and reported in its ProcessResult;
     * nothing here resets them, so a second execute on the same instance keeps adding.
     */
    int failedCount = 0;

    int addedCount = 0;

    int deletedCount = 0;

    int matchedCount = 0;

    private String pendingMessage = null;

    private java.lang.String statusText = null;

    /* (non-Javadoc)
     * @see com.garvivik.find_srv.task.FindProcess#getDetails()
     */
    @Override
    public String getDetails() {
        // While indexing, report the indexer's last file, or an empty string before the first
        // indexFiles call has created one.
        if (indexing) {
            if (indexer != null) {
                return indexer.getLastFileName();
            } else {
                return "";
            }
        } else {
            // Outside indexing, the extractor's static current file name is returned as is, so it
            // may be null when nothing is being extracted.
            return Extractor.currentFileName;
        }
    }

    /* (non-Javadoc)
     * @see com.garvivik.find_srv.task.FindProcess#getSummary()
     */
    @Override
    public String getSummary() {
        // Message keys are looked up through Messages; the extracting text is shown only while the
        // Extractor reports a current file, otherwise the summary is empty.
        if (indexing) {
            return Messages.getMessage("FIND_PROGESS_INDEXING");
        } else {
            return Extractor.currentFileName != null ? Messages
                    .getMessage("FIND_PROGESS_EXTRACTING") : "";
        }
    }

    /* (non-Javadoc)
     * @see com.garvivik.find_srv.task.FindProcess#shutdown()
     */
    @Override
    public void shutdown() {
        // Stops whatever is running: the indexer if one exists, the static Extractor, and finally
        // the matcher through notifyDone.
        AppLog.log("UpdateProcess::shutDown()...");
        if (indexer != null)
            indexer.stop();
        // A failure while stopping the Extractor is only logged, so the matcher still receives
        // notifyDone below.
        try {
            Extractor.stop();
        } catch (Exception e) {
            AppLog.log("Problem closing the Extractor.\nClosing anyway...");
        }
        if (matcher != null)
            matcher.notifyDone();
    }

    public UpdateProcess(boolean fullRebuild, boolean folderDone) {
        // Both results are discarded; the calls only make sure the two singletons exist before any
        // update work starts.
        ArchiveManager.getInstance();
        IndexDao.getInstance();

        this.fullRebuild = fullRebuild;
        this.folderDone = folderDone;
        // folderDone is changed during execute, so its constructor value is kept here to be
        // restored for each index.
        this.noMatchMode = folderDone;
    }

    @Override
    public ProcessResult execute(Vector _indexRecords, Vector progressCollections) {
        AppLog.log("UpdateProcess::runProcess START...");
        // Each element must be an IndexEntry; anything else fails the cast and aborts the whole
        // run.
        Enumeration enum1 = _indexRecords.elements();
        while (enum1.hasMoreElements()) {
            currentIndex = (IndexEntry) enum1.nextElement();
            // A reference index makes every record this update creates or touches read-only.
            if (currentIndex.isReference())
                isReadOnly = true;
            else
                isReadOnly = false;
            AppLog.log("Updating Index : " + currentIndex.getIndexNo());
            // The matcher is chosen before the resources are checked, because addFile and
            // updateFileRecord call it to build radicals.
            matcher = getMatcher(currentIndex);
            // A flow or database resource of the previous index may have set folderDone to true,
            // so it is restored to the starting value here.
            folderDone = noMatchMode;

            Vector folders = IndexManager.getIndexResources(currentIndex.getIndexNo());
            Enumeration enumFolders = folders.elements();
            // Stops between resources on shutdown; the steps after the loop are each guarded by
            // the same flag, except the statistics refresh and the temp-directory removal.
            while (enumFolders.hasMoreElements() && (!shutdownRequested)) {
                SearchHit folder = (SearchHit) enumFolders.nextElement();
                AppLog.log("  Updating Folder : " + folder.getDocNumber());
                // newFiles must hold only this resource's new files, because matchFolder passes
                // the whole list along with this folder.
                newFiles.clear();
                // the file system is only checked for indexes that are neither flow nor database indexes
                if (currentIndex.isFlowIndex()) {
                    // Flow and database resources handle their own records and associations, so
                    // they are marked done and the matching step below is skipped for them.
                    checkFlows(folder);
                    folderDone = true;
                } else if (!currentIndex.isSql()) {
                    checkFileSystem(folder);
                } else {
                    checkDatabase(folder);
                    folderDone = true;
                }
                // Matching runs only for file-system resources, outside noMatchMode, and only when
                // at least one file was added; afterwards the resource's flag is cleared and
                // IndexManager.setIndexOption(false, ...) is called for it.
                if (!folderDone) { // this is done by FLOW and DB update
                    if ((newFiles.size() > 0) && !shutdownRequested) {
                        matchFolder(folder);
                        folder.setFlagged(false);
                        IndexManager.setIndexOption(false, folder.getDocNumber());
                    }
                }
            }
            // After all resources, an index marked to be matched is written back from its own
            // getters, with a literal false in the position after the special match class; the
            // other values go back unchanged.
            if (currentIndex.isToBeMatched() && !shutdownRequested)
                IndexManager.updateIndex(currentIndex.getIndexNo(),
                        currentIndex.getTitle(), currentIndex.getMaxSearchers(), currentIndex.getSize(),
                        currentIndex.isInMemory(), currentIndex.getDifferentialIndexId(),
                        currentIndex.getLastUpdated(), currentIndex.getSizeKb(),
                        currentIndex.isAutoGrow(), currentIndex.isSql(), currentIndex.getGrowPath(),
                        currentIndex.isUseFullPath(), currentIndex.getProjectLevel(),
                        currentIndex.getSrcFolderName(), currentIndex.getDstFolderName(), currentIndex.getParticles(),
                        currentIndex.isAutoDelete(), currentIndex.getSpecialMatchClass(), false,
                        currentIndex.getMinimumDate(),
                        currentIndex.isReference(),currentIndex.isFlowIndex(),currentIndex.getFlowId());

            // Extraction runs before indexing for the same index; both are skipped after a
            // shutdown request, but the statistics and the temp-directory removal below still run.
            if (!shutdownRequested)
                extract(false, currentIndex);
            if (!shutdownRequested)
                indexFiles(currentIndex, fullRebuild);
            // The differential index, when one is configured (non-zero id), gets its statistics
            // refreshed as well.
            IndexManager.updateStats(currentIndex.getIndexNo());
            if (currentIndex.getDifferentialIndexId() != 0)
                IndexManager.updateStats(currentIndex.getDifferentialIndexId());

            if (!shutdownRequested)
                for (Enumeration enumObj = folders.elements(); enumObj.hasMoreElements();)
                    updateStats((SearchHit) enumObj.nextElement());

            // Files that failed extraction during this index are archived under this index number,
            // counted, and removed from the static list so the next index starts with an empty
            // one.
            if (!shutdownRequested) {
                AppLog.log("NOW zipping " + Extractor.failedFiles.size()
                        + " Extract Failed files.");
                failedCount += Extractor.failedFiles.size();
                ArchiveManager.archiveFailedFiles(Extractor.failedFiles, currentIndex
                        .getIndexNo());
                Extractor.failedFiles.clear();
            }
            // The extraction temp directory is removed after every index; openFsArchive creates it
            // again when the next extraction starts.
            DirUtil.deleteDirectory(new File(ArchiveManager.tempDir));
        }
        AppLog.log("UpdateProcess::runProcess FINISH.");
        // The four counters cover every index handled by this call, not just the last one.
        return new ProcessResult("The task added " + addedCount
                + " file(s), deleted or moved " + deletedCount + " file(s)," + " "
                + failedCount + " file(s) failed on extraction and " + matchedCount
                + " file(s) have been matched", null, null);
    }

    /**
     * synchronise the database with the filesystem
     *
     * @param folder
     */
    private void checkFileSystem(SearchHit folder) {
        // A shutdown leaves the resource untouched, so no records are added or deleted for it.
        if (shutdownRequested)
            return;

        AppLog.log(folder.getDocNumber() + " - fsCheck : " + " path  " + folder.getTitle());
        // For file-system resources the title holds the directory's path on disk, while getPath
        // supplies the name of the root folder record.
        File file = new File(folder.getTitle());

        if (file.exists()) {
            // root folder of this resource in the database
            FindFileBase findRootFold = DocumentStore.getRootFolder(folder.getDocNumber());
            // No root folder record means the resource has never been scanned, so the whole tree
            // is inserted; otherwise disk and database are compared.
            if (findRootFold == null) {
                AppLog.log("Creating the new FileSystem in the Database");
                scanFolder(folder);
            } else {
                File baseFolder = new File(folder.getTitle());
                AppLog
                        .log("Comparing Physical FileSystem to the FileSystem in the Database");
                compareFsToDb(folder, findRootFold, baseFolder);
            }
        } else {
            // delete all in the index which doesn't exists anymore
            AppLog.log("   The folder : " + folder.getTitle()
                    + " does not exists anymore. Delete it");
            // The resource's directory is gone, so the resource is removed through IndexManager
            // together with its count.
            IndexManager.removeResource(folder.getDocNumber(), folder.getCount());
        }
    }

    private void checkDatabase(SearchHit folder) {
        AppLog.log("   Folder " + folder.getPath() + " - sqlCheck : ");
        // i carries the id of the last row of the previous chunk back into loadFileRows, starting
        // at -1; the loop ends when a chunk comes back empty.
        int counter = 0, dbError = 0, i = -1, dstID = 0, srcID = 0;
        Properties properties = FindProperties.load();
        // One connection serves the whole check; it is used to load rows and write back their
        // cleared flags, and it is closed once the loop ends.
        Connection connection = FindDataSource.getInstance().getConnection();
        Vector rows = DocumentStore.loadFileRows(connection, properties, loadChunkSize,
                folder.getTitle(), i);

        while (rows.size() > 0) {
            // The last id is taken before the rows are processed, so the next load continues after
            // this chunk even if some rows fail.
            i = ((FileRow) rows.lastElement()).id;
            try {
                // Shutdown leaves the chunk loop with break, so the connection is still closed
                // below.
                if (shutdownRequested)
                    break;

                AppLog.log("\n\n\n");
                for (Iterator it = rows.iterator(); it.hasNext();) {
                    counter++;
                    // Each row has its own try, so a failing row is logged and the rest of the
                    // chunk continues.
                    try {
                        if (shutdownRequested)
                            break;
                        dstID = 0;
                        srcID = 0;
                        FileRow row = (FileRow) it.next();
                        // Copied into locals because the source pass clears row.srcNew and
                        // row.dstNew, while the destination pass and the association step still
                        // need the values the row arrived with.
                        boolean newSrc = row.srcNew;
                        boolean newDst = row.dstNew;

                        AppLog.log("NEW ROW : " + row.id);

                        File theFile = new File(row.srcPath);
                        // The source side is handled when the file exists or the destination is
                        // new; otherwise it is counted in dbError and srcID stays 0.
                        if ((theFile.exists()) || newDst) {

                            // Null when the row's path does not contain the resource path, which
                            // skips this side of the row.
                            String filePath = toVirtualPath(row.srcPath, folder.getTitle());

                            if (filePath != null) {
                                FindFileBase theFolder = DocumentStore.getFolderByPath(filePath, folder.getDocNumber());

                                // A folder record is created only for rows with a new source; the
                                // local FindFileBase repeats the values just inserted so the file
                                // below can refer to its id.
                                if ((theFolder == null) && newSrc) {

                                    String lastFolderName = theFile.getParentFile().getName();
                                    int folderId = DocumentStore.insertFolder(lastFolderName,
                                            filePath, 0,
                                            false, folder.getDocNumber(), false);

                                    theFolder = new FindFileBase(folderId, lastFolderName,
                                            filePath, 0, false, folder.getDocNumber(), false);
                                    AppLog.log("  Insert Folder : " + theFolder.getId()
                                            + "\n                 " + theFolder.getName()
                                            + "\n                 " + theFolder.getPath());
                                } else {
                                    if (newDst)
                                        if (theFolder != null)
                                            if (!theFolder.isActive()) { //dst folder not active

                                            }
                                }

                                // With a folder in hand there are three outcomes: no record and a
                                // new source inserts the file; an existing record with a new
                                // destination that is not pass-through is marked deleted with its
                                // associations; an existing record with a new source is reused.
                                // Each writes the row back with both flags cleared.
                                if (theFolder != null) { // there is folder to go with SRC

                                    FileRecord findFile = DocumentStore.getFile(
                                            theFile.getName(), theFolder.getId());

                                    // Rows that are neither new source nor new destination change
                                    // nothing here, so their flags are not written back.
                                    if ((findFile == null) && newSrc) {

                                        // The boolean pair just before the empty radical is the
                                        // same pair the file-level addFile fills with isSRC and
                                        // isDST; here both are false.
                                        srcID = DocumentStore.insertFile(theFile.getName(),
                                                theFolder.getId(), -1, -1, 0, false, true,
                                                true, false, false, -1, false, -1, false,
                                                new Date(theFile.lastModified()), false,
                                                false, "", isReadOnly,
                                                null, null);

                                        findFile = new FileRecord(srcID, theFile.getName(),
                                                theFolder.getId(), -1, -1, 0, false, true,
                                                true, false, false, -1, false, -1, false,
                                                new Date(theFile.lastModified()), false,
                                                false, "");
                                        if (isReadOnly) {
                                            findFile.setReadOnly(true);
                                        }
                                        AppLog.log("  Insert File : " + findFile.getId()
                                                + "\n                 "
                                                + findFile.getName());

                                        row.srcNew = false;
                                        row.dstNew = false;
                                        // Writing the cleared flags back through the same
                                        // connection keeps the row from being treated as new
                                        // again.
                                        DocumentStore.updateFileRow(row, connection, properties);
                                    } else
                                        // the destination is new and the record is not a pass-through one:
                                        // delete the record
                                        if (newDst && findFile != null
                                                && !findFile.isPassThrough()) {

                                            deleteFindFile(findFile);
                                            // and when deleting the findFile, delete all associations
                                            DbCleaner.deleteAssociationsForFile(findFile
                                                    .getId());

                                            row.srcNew = false;
                                            row.dstNew = false;
                                            DocumentStore.updateFileRow(row, connection, properties);
                                        } else if (newSrc && findFile != null) {
                                            srcID = findFile.getId();
                                            row.srcNew = false;
                                            row.dstNew = false;
                                            DocumentStore.updateFileRow(row, connection, properties);
                                        }
                                }

                            }
                        } else {
                            dbError++;
                            if (!theFile.exists())
                                AppLog.log("------SRC DOES NOT EXISTS");
                        }
                        // The destination pass repeats the source pass with row.dstPath and
                        // records the resulting id in dstID.
                        theFile = new File(row.dstPath);
                        if ((theFile.exists()) || newDst) {
                            String filePath = toVirtualPath(row.dstPath, folder.getTitle());

                            if (filePath != null) {
                                FindFileBase theFolder = DocumentStore.getFolderByPath(filePath, folder.getDocNumber());

                                if ((theFolder == null) && newSrc) {

                                    String lastFolderName = theFile.getParentFile().getName();
                                    int folderId = DocumentStore.insertFolder(lastFolderName,
                                            filePath, 0,
                                            false, folder.getDocNumber(), false);

                                    theFolder = new FindFileBase(folderId, lastFolderName,
                                            filePath, 0, false, folder.getDocNumber(), false);
                                    AppLog.log("  Insert Folder : " + theFolder.getId()
                                            + "\n                 " + theFolder.getName()
                                            + "\n                 " + theFolder.getPath());
                                } else {
                                    if (newDst)
                                        if (theFolder != null)
                                            if (!theFolder.isActive()) { //dst folder not active

                                            }
                                }

                                if (theFolder != null) { // there is folder to go with DST

                                    FileRecord findFile = DocumentStore.getFile(
                                            theFile.getName(), theFolder.getId());

                                    // Because the source pass already cleared the row's flags, the
                                    // decisions here rely on the local newSrc and newDst copies.
                                    if ((findFile == null) && newSrc) {

                                        dstID = DocumentStore.insertFile(theFile.getName(),
                                                theFolder.getId(), -1, -1, 0, false, true,
                                                true, false, false, -1, false, -1, false,
                                                new Date(theFile.lastModified()), false,
                                                false, "", isReadOnly,
                                                null, null);

                                        findFile = new FileRecord(dstID, theFile.getName(),
                                                theFolder.getId(), -1, -1, 0, false, true,
                                                true, false, false, -1, false, -1, false,
                                                new Date(theFile.lastModified()), false,
                                                false, "");
                                        if (isReadOnly) {
                                            findFile.setReadOnly(true);
                                        }
                                        AppLog.log("  Insert File : " + findFile.getId()
                                                + "\n                 "
                                                + findFile.getName());

                                        row.srcNew = false;
                                        row.dstNew = false;
                                        DocumentStore.updateFileRow(row, connection, properties);
                                    } else if (newDst && findFile != null
                                            && !findFile.isPassThrough()) {

                                        deleteFindFile(findFile);
                                        // and when deleting the findFile, delete all associations
                                        DbCleaner.deleteAssociationsForFile(findFile
                                                .getId());

                                        row.srcNew = false;
                                        row.dstNew = false;
                                        DocumentStore.updateFileRow(row, connection, properties);
                                    } else if (newSrc && findFile != null) {
                                        dstID = findFile.getId();
                                        row.srcNew = false;
                                        row.dstNew = false;
                                        DocumentStore.updateFileRow(row, connection, properties);
                                    }
                                }

                            }
                        } else {
                            dbError++;
                            if (!theFile.exists())
                                AppLog.log("------DST DOES NOT EXISTS");
                        }
                        // An association is inserted only for new-source rows where both sides
                        // produced an id; for example, a source inserted as 12 and an existing
                        // destination 40 give the pair (12, 40), while a destination path outside
                        // the resource leaves dstID at 0 and nothing is inserted.
                        if (newSrc) {
                            if ((srcID != 0) && (dstID != 0)) {
                                AppLog.log("   Insert Asso : " + srcID + " - " + dstID);
                                DocumentStore.insertAssociation(srcID, dstID);
                            }
                        } else
                            AppLog.log("CANNOT INSERT ASSO: srcID or dstID =0");
                    } catch (Exception e) {
                        AppLog.logError(e);
                    }
                }
                // The next chunk starts after the last id of the chunk just processed.
                rows = DocumentStore.loadFileRows(connection, properties, loadChunkSize,
                        folder.getTitle(), i);
            } catch (Exception e) {
                // A failure outside the per-row handling ends the whole check for this resource,
                // and the connection is still closed.
                AppLog.logError(e);
                break;
            }
        }
        AppLog.log(counter + " ROWS DONE FOR THIS SUBINDEX");
        AppLog.log("   Folder " + folder.getPath() + " - sqlCheck END.");
        try {
            connection.close();
        } catch (Exception e) {
            AppLog.logError(e);
        }
    }

    private void checkFlows(SearchHit folder) {
        AppLog.log("   SubIndex " + folder.getPath() + " - Flow Update : ");
        // Same paging scheme as checkDatabase: i is the last row id seen, starting at -1, and
        // srcID and dstID are reset for each row.
        int counter = 0, dbError = 0, i = -1, dstID = 0, srcID = 0;
        String srcFlow = "";
        String dstFlow = "";
        String dstRef = "";
        int collID = 0;

        // Flow rows are loaded without a connection being passed in; each processed row is written
        // back through updateFlowRow.
        Vector rows = DocumentStore.loadFlowRows(loadChunkSize, folder.getTitle(), i);
        while (rows.size() > 0) {
            i = ((FlowRow) rows.lastElement()).id;
            try {
                // Shutdown returns at once, so the end-of-check log lines are not written.
                if (shutdownRequested)
                    return;

                for (Iterator it = rows.iterator(); it.hasNext();) {
                    counter++;
                    try {
                        if (shutdownRequested)
                            return;
                        dstID = 0;
                        srcID = 0;
                        FlowRow row = (FlowRow) it.next();

                        // Only rows whose incomingDirId equals the index's flow id are processed;
                        // the others are skipped but still counted.
                        if (currentIndex.getFlowId() != row.incomingDirId) {
                            continue; //for each flow in incoming dir
                        }

                        boolean newSrc = row.srcNew;
                        boolean newDst = row.dstNew;
                        String sFlow = row.srcFlow;
                        String dFlow = row.dstFlow;
                        String pendingMsg = row.pendingMessage;
                        // The row's own read-only flag is used, forced to true when the index is a
                        // reference index.
                        boolean Read_Only = row.readOnly;
                        if (isReadOnly)
                            Read_Only = true;

                        File theFile = new File(row.srcPath);
                        if ((theFile.exists()) || newDst) {

                            String filePath = toVirtualPath(row.srcPath, folder.getTitle());

                            if (filePath != null) {
                                FindFileBase theFolder = DocumentStore.getFolderByPath(filePath, folder.getDocNumber());

                                if ((theFolder == null) && newSrc) {

                                    String lastFolderName = theFile.getParentFile().getName();
                                    int folderId = DocumentStore.insertFolder(lastFolderName,
                                            filePath, 0,
                                            false, folder.getDocNumber(), false);

                                    theFolder = new FindFileBase(folderId, lastFolderName,
                                            filePath, 0, false, folder.getDocNumber(), false);
                                    AppLog.log("  Insert Folder : " + theFolder.getId()
                                            + "\n                 " + theFolder.getName()
                                            + "\n                 " + theFolder.getPath());
                                } else {
                                    if (newDst)
                                        if (theFolder != null)
                                            if (!theFolder.isActive()) { //dst folder not active

                                            }
                                }

                                if (theFolder != null) { // there is folder to go with SRC

                                    FileRecord findFile = DocumentStore.getFile(
                                            theFile.getName(), theFolder.getId());

                                    if ((findFile == null) && newSrc) {

                                        // Flow records carry the source flow name and pending
                                        // message, and true in the isSRC position that the
                                        // file-level addFile fills; the destination insert below
                                        // sets the isDST position instead.
                                        srcID = DocumentStore.insertFile(theFile.getName(),
                                                theFolder.getId(), -1, -1, 0, false, true,
                                                true, false, false, -1, false, -1, false,
                                                new Date(theFile.lastModified()), true,
                                                false, "", Read_Only,
                                                sFlow, pendingMsg);

                                        // Built with the longer constructor so the in-memory
                                        // record also holds the read-only flag, the flow name and
                                        // the pending message.
                                        findFile = new FileRecord(srcID, theFile.getName(),
                                                theFolder.getId(), -1, -1, 0, false, true,
                                                true, false, false, -1, false, -1, false,
                                                new Date(theFile.lastModified()), true,
                                                false, "", Read_Only,
                                                sFlow, pendingMsg);
                                        AppLog.log("  Insert File : " + findFile.getId()
                                                + "\n                 "
                                                + findFile.getName());

                                        row.srcNew = false;
                                        row.dstNew = false;
                                        // Flow rows are written back through updateFlowRow rather
                                        // than the connection-based update used for database rows.
                                        DocumentStore.updateFlowRow(row);
                                    } else
                                        // the destination is new and the record is not a pass-through one:
                                        // delete the record
                                        if (newDst && findFile != null
                                                && !findFile.isPassThrough()) {

                                            deleteFindFile(findFile);
                                            DbCleaner.deleteAssociationsForFile(findFile
                                                    .getId());

                                            row.srcNew = false;
                                            row.dstNew = false;
                                            DocumentStore.updateFlowRow(row);
                                        } else {
                                            if (newSrc && findFile != null) {
                                                srcID = findFile.getId();
                                                row.srcNew = false;
                                                row.dstNew = false;
                                                DocumentStore.updateFlowRow(row);
                                            }

                                        }
                                }
                            }
                        } else {
                            dbError++;
                            if (!theFile.exists())
                                AppLog.log("------SRC DOES NOT EXISTS");
                        }
                        // The destination pass repeats the source pass with row.dstPath, using the
                        // destination flow name and marking the record as destination.
                        theFile = new File(row.dstPath);
                        if ((theFile.exists()) || newDst) {
                            String filePath = toVirtualPath(row.dstPath, folder.getTitle());

                            if (filePath != null) {
                                FindFileBase theFolder = DocumentStore.getFolderByPath(filePath, folder.getDocNumber());

                                if ((theFolder == null) && newSrc) {

                                    String lastFolderName = theFile.getParentFile().getName();
                                    int folderId = DocumentStore.insertFolder(lastFolderName,
                                            filePath, 0,
                                            false, folder.getDocNumber(), false);

                                    theFolder = new FindFileBase(folderId, lastFolderName,
                                            filePath, 0, false, folder.getDocNumber(), false);
                                    AppLog.log("  Insert Folder : " + theFolder.getId()
                                            + "\n                 " + theFolder.getName()
                                            + "\n                 " + theFolder.getPath());
                                } else {
                                    if (newDst)
                                        if (theFolder != null)
                                            if (!theFolder.isActive()) { //dst folder not active

                                            }
                                }

                                if (theFolder != null) { // there is folder to go with DST

                                    FileRecord findFile = DocumentStore.getFile(
                                            theFile.getName(), theFolder.getId());

                                    if ((findFile == null) && newSrc) {

                                        // Compared with the source insert, the two booleans after
                                        // the date are swapped, so this record is flagged as
                                        // destination.
                                        dstID = DocumentStore.insertFile(theFile.getName(),
                                                theFolder.getId(), -1, -1, 0, false, true,
                                                true, false, false, -1, false, -1, false,
                                                new Date(theFile.lastModified()), false,
                                                true, "", Read_Only,
                                                dFlow, pendingMsg);

                                        findFile = new FileRecord(dstID, theFile.getName(),
                                                theFolder.getId(), -1, -1, 0, false, true,
                                                true, false, false, -1, false, -1, false,
                                                new Date(theFile.lastModified()), false,
                                                true, "", Read_Only,
                                                dFlow, pendingMsg);
                                        AppLog.log("  Insert File : " + findFile.getId()
                                                + "\n                 "
                                                + findFile.getName());

                                        row.srcNew = false;
                                        row.dstNew = false;
                                        DocumentStore.updateFlowRow(row);
                                    } else if (newDst && findFile != null
                                            && !findFile.isPassThrough()) {

                                        deleteFindFile(findFile);
                                        DbCleaner.deleteAssociationsForFile(findFile
                                                .getId());

                                        row.srcNew = false;
                                        row.dstNew = false;
                                        DocumentStore.updateFlowRow(row);
                                    } else if (newSrc && findFile != null) {
                                        dstID = findFile.getId();
                                        row.srcNew = false;
                                        row.dstNew = false;
                                        DocumentStore.updateFlowRow(row);
                                    }
                                }
                            }
                        } else {
                            dbError++;
                            if (!theFile.exists())
                                AppLog.log("------DST DOES NOT EXISTS");
                        }
                        // As for database rows, the pair is linked only when the row had a new
                        // source and both sides produced an id.
                        if (newSrc) {
                            if ((srcID != 0) && (dstID != 0)) {
                                AppLog.log("   Insert Asso : " + srcID + " - " + dstID);
                                DocumentStore.insertAssociation(srcID, dstID);
                            }
                        } else
                            AppLog.log("CANNOT INSERT ASSO: srcID or dstID =0");
                    } catch (Exception e) {
                        AppLog.logError(e);
                    }
                }
                // Next chunk after the last id of this one; an empty result ends the loop.
                rows = DocumentStore.loadFlowRows(loadChunkSize, folder.getTitle(), i);
            } catch (Exception e) {
                AppLog.logError(e);
                break;
            }
        }
        AppLog.log(counter + " ROWS DONE FOR THIS SUBINDEX");
        AppLog.log("   SubIndex " + folder.getPath() + " - flowCheck END.");
    }

    private String toVirtualPath(String p_filePath, String p_updatedFolder_path) {

        String m_virtualPath;
        try {
            // Containment is tested case-insensitively, but the relative part is cut from the
            // resource path's length up to and including the last separator; for example, file
            // C:\Data\Docs\a\b.txt under C:\Data\Docs gives \a\, and a file directly in
            // C:\Data\Docs gives \.
            int idx = p_filePath.toLowerCase().lastIndexOf(p_updatedFolder_path
                    .toLowerCase());
            if (idx != -1) {
                m_virtualPath = p_filePath.substring(p_updatedFolder_path.length(),
                        p_filePath.lastIndexOf(File.separator) + 1);
                // Separators become backslashes, so on any platform the result has the same form
                // as the folder paths written by scanFolder ("\") and addFile ("\a\", "\a\b\").
                m_virtualPath = m_virtualPath.replace(File.separatorChar, '\\');
                return m_virtualPath;
            }
            return null;
        } catch (Exception e) {
            AppLog
                    .log("UpdateProcess::createVirPath - Unable to create path from file : "
                            + p_filePath + " and folder path : " + p_updatedFolder_path);
            return null;
        }
    }

    private void scanFolder(SearchHit folder) {
        if (shutdownRequested)
            return;

        // create the root folder of the resource
        int id = DocumentStore.insertFolder(folder.getPath(), "\\", -1, false, folder.getDocNumber(),
                false);
        // The root record uses the resource's getPath value as its name, "\" as its path and -1 as
        // its parent; its id becomes the parent of everything added below.
        FindFileBase visibleRoot = new FindFileBase(id, folder.getPath(), "\\", -1,
                false, folder.getDocNumber(), false);
        AppLog.log("SUbIndex : " + folder.getPath() + " a un path = " + folder.getTitle());
        // Only the resource directory's own entries are listed here; deeper levels are reached
        // through the recursive addFile.
        File[] listOfEntries = new File(folder.getTitle()).listFiles();
        // The particles are passed to the matcher whenever a radical is built for a file name.
        Vector synonyms = currentIndex.getParticles();

        for (int i = 0; i < listOfEntries.length; i++) {
            if (shutdownRequested)
                return;
            // Directories start the recursive addFile at depth 0 with index id 0, using the
            // index's project level as the depth at which sub-index roots are created.
            if (listOfEntries[i].isDirectory()) {
                // sub folders are skipped for flat resources
                if (!folder.isHidden())
                    try {
                        addFile(listOfEntries[i], visibleRoot, 0, 0, currentIndex.getProjectLevel(),
                                currentIndex.getMinimumDate(), currentIndex.getSrcFolderName(),
                                currentIndex.getDstFolderName(), false,
                                false, synonyms);
                    } catch (Exception e) {
                        AppLog.logError(e);
                    }
            } else {

                try {
                    // files starting with ~ and files with an excluded extension are skipped
                    if (!listOfEntries[i].getName().startsWith("~")
                            && !excludedExtensions
                            .contains(
                                    listOfEntries[i].getName().substring(
                                            listOfEntries[i].getName().lastIndexOf(
                                                    ".") + 1)
                                            .toLowerCase())) {

                        // Files directly in the resource get index id 0, and the index's minimum
                        // date decides whether they are inserted.
                        addFile(listOfEntries[i], visibleRoot, 0, currentIndex.getMinimumDate(),
                                false, false, synonyms);
                    }
                } catch (Exception e) {
                    AppLog.logError(e);
                }
            }
        }
    }

    private void compareFsToDb(SearchHit folder, FindFileBase findFolder,
                               File baseFolder) {
        Vector synonyms = currentIndex.getParticles();
        // Radicals are rebuilt for every compared file when the resource is flagged or the whole
        // index must be matched.
        useRadical = folder.isFlagged() || currentIndex.isToBeMatched();
        try {
            // The comparison starts at the root with depth 0 and index id 0; null flow names
            // become "", which never equals a real folder name in the flow checks.
            compareFolder(findFolder, baseFolder, 0, currentIndex.getMinimumDate(),
                    currentIndex.getSrcFolderName() != null ? currentIndex.getSrcFolderName() : "", currentIndex
                    .getDstFolderName() != null ? currentIndex.getDstFolderName() : "", false,
                    false, 0, currentIndex.getProjectLevel(), synonyms);
        } catch (Exception e) {
            AppLog.log("Error UpdateProcess::compareFSDB : ");
            AppLog.logError(e);
        }

    }

    /**
     * Both tables are keyed by file name: findItems holds database records and realItems holds
     * files on disk. For example, database {a.txt, b.txt} and disk {b.txt, c.txt} update b.txt,
     * add c.txt and mark a.txt deleted.
     */
    private void compareTables(
            Hashtable findItems,
            Hashtable realItems,
            FindFileBase _visibleFolder,
            int sID,
            Date lastIndex,
            boolean isSrc,
            boolean isDst, Vector synonyms) {
        // The flag is checked before every entry, so a table left partial by a shutdown never
        // causes deletions.
        if (shutdownRequested)
            return;
        // first iterate the REAL FILESystem to add all new files
        for (Enumeration iter = realItems.keys(); iter.hasMoreElements();) {
            if (shutdownRequested)
                return;

            String name = (String) iter.nextElement();
            if (findItems.containsKey(name)) {
                File realFile = (File) realItems.get(name);
                FileRecord findFile = (FileRecord) findItems.get(name);
                // Each file has its own try, so one failure is logged and the comparison goes on.
                try {
                    updateFileRecord(findFile, realFile, lastIndex, isSrc, isDst, sID,
                            synonyms);
                } catch (Exception e) {
                    AppLog.logError(e);
                }
            } else {
                // there is no file in the DB yet: add it
                File realFile = (File) realItems.get(name);
                try {
                    addFile(realFile, _visibleFolder, sID, lastIndex, isSrc, isDst,
                            synonyms);
                } catch (Exception e) {
                    AppLog.logError(e);
                }
            }
        }
        // secondly iterate the FindFiles in order to figure out if there are any
        // file which do not exists anymore
        for (Enumeration iter = findItems.keys(); iter.hasMoreElements();) {
            if (shutdownRequested)
                return;

            String path = (String) iter.nextElement();
            if (!realItems.containsKey(path)) {
                // Only marks the record deleted; its index entry is handled later by
                // deleteDocuments.
                deleteFindFile((FileRecord) findItems.get(path));
            }
        }
    }

    /**
     * Same three-way comparison as compareTables but for subfolders, recursing into each folder
     * found on both sides; iDepth counts levels below the resource root and MAX_DEPT is the level
     * whose folders become sub-index roots.
     */
    private void compareTablesDeep(Hashtable findItems, Hashtable realItems,
                                   FindFileBase _visibleFolder, int sID, Date lastModification,
                                   String srcFlow,
                                   String dstFlow,
                                   boolean isSrc,
                                   boolean isDst, int iDepth,
                                   int MAX_DEPT, Vector synonyms) {
        if (shutdownRequested)
            return;
        // Incremented once for this level, so with MAX_DEPT 1 the root's call reaches 1 and every
        // immediate subfolder becomes a sub-index root; at MAX_DEPT 2 the roots are one level
        // lower.
        iDepth++;
        // first iterate the REAL FILESystem to add all new folders or update them
        for (Enumeration iter = realItems.keys(); iter.hasMoreElements();) {
            if (shutdownRequested)
                return;
            String name = (String) iter.nextElement();
            if (findItems.containsKey(name)) {
                File realFolder = (File) realItems.get(name);
                FindFileBase findFolder = (FindFileBase) findItems.get(name);
                // Unless both flags are already set, a folder named like the source or destination
                // flow (case-insensitive) switches the flags passed to its comparison.
                if ((!isSrc) || (!isDst)) {
                    if (findFolder.getName().equalsIgnoreCase(srcFlow)) {
                        isSrc = true;
                        isDst = false;
                    } else if (findFolder.getName().equalsIgnoreCase(dstFlow)) {
                        isDst = true;
                        isSrc = false;
                    }
                }
                // At the root level an existing sub-index root passes its own id as the index id,
                // so every file below it is attached to that folder; deeper levels exceed MAX_DEPT
                // and keep passing that id down.
                if (findFolder.isSubIndexRoot() && (iDepth == MAX_DEPT)) {
                    try {
                        compareFolder(findFolder, realFolder, findFolder.getId(),
                                lastModification, srcFlow, dstFlow, isSrc, isDst, iDepth,
                                MAX_DEPT, synonyms);
                    } catch (Exception e) {
                        AppLog.logError(e);
                    }
                } else if (iDepth == MAX_DEPT) {
                    // A folder that reaches the root level without the flag is flagged and saved
                    // before its contents are compared.
                    findFolder.setSubIndexRoot(true);
                    DocumentStore.updateFolder(findFolder);
                    try {
                        compareFolder(findFolder, realFolder, findFolder.getId(),
                                lastModification, srcFlow, dstFlow, isSrc, isDst, iDepth,
                                MAX_DEPT, synonyms);
                    } catch (Exception e) {
                        AppLog.logError(e);
                    }
                } else
                    try {
                        // Above the root level the index id received from the caller is passed on
                        // unchanged.
                        compareFolder(findFolder, realFolder, sID, lastModification,
                                srcFlow, dstFlow, isSrc, isDst, iDepth, MAX_DEPT,
                                synonyms);
                    } catch (Exception e) {
                        AppLog.logError(e);
                    }

            } else {
                // there is no folder in the DB yet: add it
                File realFolder = (File) realItems.get(name);
                try {
                    // iDepth - 1 is passed because addFile increments depth itself, so the new
                    // folder ends up at the same level as the folders compared here.
                    addFile(realFolder, _visibleFolder, sID, iDepth - 1, MAX_DEPT, lastModification,
                            srcFlow, dstFlow, isSrc, isDst, synonyms);
                } catch (Exception e) {
                    AppLog.logError(e);
                }
            }
        }

        // secondly iterate the folders of the DB in order to figure out if there are any
        // folder which do not exists anymore
        for (Enumeration iter = findItems.keys(); iter.hasMoreElements();) {
            if (shutdownRequested)
                return;
            String name = (String) iter.nextElement();
            // Folders that exist only in the database are marked deleted one by one, each in its
            // own try.
            if (!realItems.containsKey(name)) {
                try {
                    deleteFolderRecord((FindFileBase) findItems.get(name), true);
                } catch (Exception e) {
                    AppLog.logError(e);
                }
            }
        }
    }

    /**
     * Decides what changed between a stored record and its file on disk, and writes the record at
     * most once: each branch that saves resets toUpdate, and the final save only covers a change
     * of the read-only flag alone.
     */
    private void updateFileRecord(FileRecord findFile, File realFile, Date changedSince, boolean isSRC, boolean isDST, int indexId, Vector synonyms) throws Exception {
        boolean toUpdate = false;

        /*
           * if the given date is after the last modification of the file,
           * the record is deleted
           */
        Calendar calRealFile = new GregorianCalendar();
        calRealFile.setTime(new Date(realFile.lastModified()));
        // Milliseconds are dropped from both times so only whole seconds are compared; for
        // example, 10:00:05.730 on disk and 10:00:05.000 stored count as equal.
        calRealFile.set(Calendar.MILLISECOND, 0);
        if (changedSince != null) {
            Calendar calChangedSince = new GregorianCalendar();
            calChangedSince.setTime(changedSince);
            calChangedSince.set(Calendar.MILLISECOND, 0);
            // The record is only flagged through deleteFindFile, and none of the checks below run
            // for it.
            if (calChangedSince.getTime().after(calRealFile.getTime())) {
                deleteFindFile(findFile);
                return;
            }
        }
        // check if there has been a change in the last modification of the file
        // or in the flows definitions

        Calendar calFindFile = new GregorianCalendar();
        calFindFile.setTime(findFile.getDate());
        calFindFile.set(Calendar.MILLISECOND, 0);

        // The stored read-only flag follows the index's reference status; a change re-queues the
        // file for extraction and indexing, and the save is deferred so it can merge with a later
        // branch.
        if ((isReadOnly) && (!findFile.isReadOnly())) {
            findFile.setReadOnly(true);
            findFile.markToBeExtracted();
            findFile.markToBeIndexed();
            toUpdate = true;
        } else if ((!isReadOnly) && (findFile.isReadOnly())) {
            findFile.setReadOnly(false);
            findFile.markToBeExtracted();
            findFile.markToBeIndexed();
            toUpdate = true;
        }
        // A different modification time means new content: the file is re-queued for extraction
        // and indexing and its flow flags, index id and date are all replaced.
        if ((calFindFile.getTime().compareTo(calRealFile.getTime()) != 0)) {
            if (useRadical)
                findFile.setRadical(matcher.buildMessage(realFile.getName(), synonyms));
            findFile.markChangesDone(); /*
                                  * set changes_done marker to determine that the
                                  * data retreived from the DB in the extract method is outdated
                                  */
            findFile.markToBeExtracted();
            findFile.markToBeIndexed();
            findFile.setDst(isDST);
            findFile.setSrc(isSRC);
            findFile.setIndexId(indexId);
            findFile.setDate(new Date(realFile.lastModified()));
            AppLog.log("update file " + findFile.getName()
                    + " car findFile.date = " + findFile.getDate()
                    + " et file.lastMod = " + realFile.lastModified());
            DocumentStore.updateFile(findFile);
            toUpdate = false;
        } else if ((findFile.isSrc() != isSRC)
                || (findFile.isDst() != isDST)) {//symmetric 
            if (useRadical)
                findFile.setRadical(matcher.buildMessage(realFile.getName(), synonyms));
            findFile.setDst(isDST);
            findFile.setSrc(isSRC);
            findFile.setIndexId(indexId);
            DocumentStore.updateFile(findFile);
            toUpdate = false;
            AppLog.log("update file " + findFile.getName() + " isSRC ET isDST");
        } else if (findFile.getIndexId() != indexId) {
            if (useRadical)
                findFile.setRadical(matcher.buildMessage(realFile.getName(), synonyms));
            findFile.setIndexId(indexId);
            DocumentStore.updateFile(findFile);
            toUpdate = false;
            AppLog.log("update file " + findFile.getName() + " Proj_ID");
        } else if (useRadical) {
            findFile.setRadical(matcher.buildMessage(realFile.getName(), synonyms));
            DocumentStore.updateFile(findFile);
            toUpdate = false;
            AppLog.log("update file " + findFile.getName() + " Radical");
        }

        if (toUpdate) {
            DocumentStore.updateFile(findFile);
        }

    }

    /**
     * Files are compared before subfolders; the database side is read by this folder's id and the
     * disk side from realFolder, and the subfolder pass recurses back into this method.
     */
    private void compareFolder(FindFileBase findFolder, File realFolder, int indexId,
                               Date changedSince, String srcFlow, String dstFlow, boolean isSRC, boolean isDST,
                               int iDepth, int MAX_DEPT, Vector synonyms) throws Exception {
        if (shutdownRequested)
            return;

        // first the files .......
        Hashtable fsTableFull = filesInIndex(findFolder.getId());
        Hashtable fileRTable = filesByName(realFolder);

        compareTables(fsTableFull, fileRTable, findFolder, indexId, changedSince,
                isSRC, isDST, synonyms);
        // then the folders
        fsTableFull = foldersInIndex(findFolder.getId());
        fileRTable = subdirsByName(realFolder);
        compareTablesDeep(fsTableFull, fileRTable, findFolder, indexId, changedSince,
                srcFlow, dstFlow, isSRC, isDST, iDepth, MAX_DEPT, synonyms);
    }

    /**
     * Inserts one file record only when there is no changedSince date or the file was modified
     * after it; a file last modified before the minimum date is skipped entirely. Inserted records
     * are also appended to newFiles with a radical built by the matcher.
     */
    private void addFile(File currentFile, FindFileBase visibleFolder, int indexId,
                         Date changedSince, boolean isSRC,
                         boolean isDST, Vector synonyms)
            throws Exception {
        // A null folder means no folder record exists above, as under a hidden resource, and then
        // nothing is added.
        if (visibleFolder != null) {
            // files are only added when modified after the given date, or always without a date
            if (changedSince != null && changedSince.before(new Date(currentFile
                    .lastModified()))) {
                int fileId = DocumentStore.insertFile(currentFile.getName(), visibleFolder
                        .getId(), -1, -1, indexId, false, true, true,
                        false, false, -1, false, -1, false,
                        new Date(currentFile.lastModified()), isSRC, isDST,
                        matcher.buildMessage(currentFile
                                .getName(), synonyms), isReadOnly, null, null);
                // The in-memory record repeats the inserted values, so buildMessage runs a second
                // time for the same name.
                newFiles.add(new FileRecord(fileId, currentFile.getName(),
                        visibleFolder.getId(), -1, -1, indexId, false, true,
                        true, false, false, -1, false, -1, false,
                        new Date(currentFile.lastModified()), isSRC, isDST,
                        matcher.buildMessage(currentFile.getName(), synonyms)));
            } else if (changedSince == null) {
                int fileId = DocumentStore.insertFile(currentFile.getName(), visibleFolder
                        .getId(), -1, -1, indexId, false, true, true,
                        false, false, -1, false, -1, false,
                        new Date(currentFile.lastModified()), isSRC, isDST,
                        matcher.buildMessage(currentFile
                                .getName(), synonyms), isReadOnly, null, null);
                newFiles.add(new FileRecord(fileId, currentFile.getName(),
                        visibleFolder.getId(), -1, -1, indexId, false, true,
                        true, false, false, -1, false, -1, false,
                        new Date(currentFile.lastModified()), isSRC, isDST,
                        matcher.buildMessage(currentFile.getName(), synonyms)));
            }
            // The counter uses the same condition as the inserts, so only inserted files are
            // counted.
            if (changedSince == null || changedSince.before(new Date(currentFile.lastModified())))
                addedCount++;
        }
    }

    /**
     * The record stays in the database with its deleted flag set; deleteDocuments later works from
     * what DocumentStore reports as moved or deleted.
     */
    private void deleteFindFile(FileRecord findFile) {
        AppLog.log("deleteFindFileDB : " + findFile.getName());
        findFile.markDeleted();
        DocumentStore.setFileDeleted(true, findFile.getId());
    }

    /**
     * Recursively adds one directory and everything below it, creating folder records and passing
     * flow flags and the sub-index root id down the tree.
     */
    private void addFile(File currentFile, FindFileBase visibleFolder, int indexId,
                         int iDepth, int MAX_DEPT, Date changedSince, String srcFlow,
                         String dstFlow, boolean isSRC, boolean isDST,
                         Vector synonyms) throws Exception {
        if (shutdownRequested)
            return;
        // Depth is incremented on entry; scanFolder passes 0, so an immediate subfolder of the
        // resource is at depth 1.
        iDepth++;
        // Flow detection happens only while neither flag is set; once a folder named like srcFlow
        // (say "in" for "IN") sets isSRC, every file and folder below it inherits the flag.
        if ((srcFlow != null) && (!isSRC) && (!isDST)) {
            if (currentFile.getName().equalsIgnoreCase(srcFlow)) {
                isSRC = true;
            } else if (currentFile.getName().equalsIgnoreCase(dstFlow)) {
                isDST = true;
            }
        }

        FindFileBase folder = null;
        int folderId = 0;
        // no folder record is created below a flat resource
        if (visibleFolder != null
                && !IndexManager.getResourceById(visibleFolder.getResourceId())
                .isHidden()) {
            // The path grows by name plus a backslash, for example "\" then "\a\" then "\a\b\";
            // the last argument flags the folder as a sub-index root when its depth equals
            // MAX_DEPT.
            folderId = DocumentStore.insertFolder(currentFile.getName(),
                    visibleFolder.getPath() + currentFile.getName() + "\\",
                    visibleFolder.getId(), false, visibleFolder.getResourceId(),
                    iDepth == MAX_DEPT);
            folder = new FindFileBase(folderId, currentFile.getName(),
                    visibleFolder.getPath() + currentFile.getName() + "\\",
                    visibleFolder.getId(), false, visibleFolder.getResourceId(), false);
        }
        File[] listOfFiles = currentFile.listFiles();

        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isDirectory()) {
                // Children of a sub-index root get that folder's id as their index id; deeper
                // calls are past MAX_DEPT and keep passing the id they received.
                addFile(listOfFiles[i], folder, iDepth == MAX_DEPT ? folderId
                        : indexId, iDepth, MAX_DEPT, changedSince, srcFlow, dstFlow,
                        isSRC, isDST, synonyms);
            }
            else if (!listOfFiles[i].getName().startsWith("~")
                    && !excludedExtensions.contains(listOfFiles[i].getName()
                    .substring(listOfFiles[i].getName().lastIndexOf(".") + 1)
                    .toLowerCase())) {
                addFile(listOfFiles[i], folder, iDepth == MAX_DEPT ? folderId
                        : indexId, changedSince, isSRC, isDST, synonyms);
            }
        }

    }

    /**
     * Only the folder itself is flagged; its files and subfolders are not touched here.
     */
    private void deleteFolderRecord(FindFileBase findFolder, boolean recurse)
            throws Exception {
        AppLog.log("deleteFindFolderDB : " + findFolder.getName());
        if (shutdownRequested)
            return;
        findFolder.markDeleted();
        DocumentStore.setFolderDeleted(true, findFolder.getId());
    }

    /**
     * Maps plain file names to File objects for one directory; it returns null when the path is
     * not a directory, and an empty or partial table on shutdown.
     */
    private Hashtable filesByName(File folder) throws Exception {
        if (shutdownRequested)
            return new Hashtable();

        if (folder.isDirectory()) {
            File[] listOfFiles = folder.listFiles();
            Hashtable result = new Hashtable();
            for (int i = 0; i < listOfFiles.length; i++) {
                if (shutdownRequested)
                    return result;
                // files beginning with ~ and files with an excluded extension are not added
                if (!listOfFiles[i].getName().startsWith("~")
                        && !excludedExtensions.contains(listOfFiles[i].getName()
                        .substring(listOfFiles[i].getName().lastIndexOf(".") + 1)
                        .toLowerCase())) {
                    // Directories pass the name filter but are left out here, because
                    // subdirsByName collects them separately.
                    if (listOfFiles[i].isFile())
                        result.put(listOfFiles[i].getName(), listOfFiles[i]);
                }

            }
            return result;
        }
        return null;
    }

    /**
     * Maps subdirectory names to File objects with no name filter; it returns null when the path
     * is not a directory.
     */
    private Hashtable subdirsByName(File folder) throws Exception {
        if (shutdownRequested)
            return new Hashtable();

        if (folder.isDirectory()) {
            File[] listOfFiles = folder.listFiles();
            Hashtable result = new Hashtable();
            for (int i = 0; i < listOfFiles.length; i++) {
                if (shutdownRequested)
                    return result;

                if (listOfFiles[i].isDirectory()) {
                    result.put(listOfFiles[i].getName(), listOfFiles[i]);
                }
            }
            return result;
        }
        return null;

    }

    /**
     * Maps the names of the records whose folder id is _indexId to those records, applying the
     * same "~" and extension filter as filesByName.
     */
    private Hashtable filesInIndex(int _indexId) throws Exception {
        if (shutdownRequested)
            return new Hashtable();

        FileRecord[] listOfFiles = DocumentStore.getChildFiles(_indexId);
        Hashtable result = new Hashtable();
        for (int i = 0; i < listOfFiles.length; i++) {
            if (shutdownRequested)
                return result;
            // files beginning with ~ and files with an excluded extension are not added
            if (!listOfFiles[i].getName().startsWith("~")
                    && !excludedExtensions.contains(listOfFiles[i].getName()
                    .substring(listOfFiles[i].getName().lastIndexOf(".") + 1)
                    .toLowerCase())) {
                result.put(listOfFiles[i].getName(), listOfFiles[i]);
            }

        }
        return result;

    }

    /**
     * Maps the names of the child folder records of a folder to the records, with no filter,
     * matching the unfiltered disk side built by subdirsByName.
     */
    private Hashtable foldersInIndex(int _indexId) {
        if (shutdownRequested)
            return new Hashtable();
        FindFileBase[] listOfFiles = DocumentStore.getChildFolders(_indexId);
        Hashtable result = new Hashtable();
        for (int i = 0; i < listOfFiles.length; i++) {
            if (shutdownRequested)
                return result;
            result.put(listOfFiles[i].getName(), listOfFiles[i]);
        }
        return result;

    }

    private Hashtable foldersInIndexOther(int _indexId) throws Exception {
        if (shutdownRequested)
            return new Hashtable();

        FindFileBase[] listOfFiles = DocumentStore.getChildFolders(_indexId);
        Hashtable result = new Hashtable();
        for (int i = 0; i < listOfFiles.length; i++) {
            if (shutdownRequested)
                return result;
            result.put(listOfFiles[i].getName(), listOfFiles[i]);

        }
        return result;
    }

    /**
     * Polls until the Extractor is idle; each time it is, the finished chunk's records get the
     * current archive id, the archive is rotated when full, and the next chunk is fetched and
     * handed to the threads. The loop ends when a fetch returns nothing or shutdown is requested.
     */
    private void extract(boolean fullRebuild, IndexEntry _theIndex) {
        AppLog.log("UpdateProcess::extract START "
                + " for " + _theIndex.getTitle() + "-> " + (new Date()).toString());

        // Here the exclusion values are matched as suffixes of the whole file name, through
        // isExtractable.
        Vector vExFexts = FindProperties.getExcludedFolders();
        // Caches each folder's path by folder id, so the database is asked once per folder for the
        // whole extraction.
        Hashtable hmParents = new Hashtable();
        // Accumulates record-to-disk-file pairs across all chunks, and the whole map is handed to
        // Extractor.fileMap each round.
        Hashtable hmFiles = new Hashtable();

        FileRecord[] arrFindFiles = null;
        String parentFolderPath = "";

        Vector vExtractors = new Vector();
        Vector vThreads = new Vector();
        try {
            //init the extractor
            Extractor.init();

            AppLog.log("UpdateProcess::extract USING " + extractThreads
                    + " extract threads");
            // Each Extractor runs on its own thread and waits to be woken up with work.
            for (int i = 1; i <= extractThreads; i++) {
                Extractor extractor = new Extractor(false);
                Thread thread = new Thread(extractor);
                thread.start();
                vExtractors.add(extractor);
                vThreads.add(thread);
            }
            boolean done = false;
            while (!done) {
                if (!shutdownRequested) {
                    if (Extractor.isIdle()) {
                        // the previous chunk is done: store the archive of its extracted files
                        if (arrFindFiles != null) {
                            for (int i = 0; i < arrFindFiles.length; i++) {
                                FileRecord recFile = arrFindFiles[i];
                                // Null entries are files dropped as not extractable, and failed
                                // ones keep no archive id.
                                if ((recFile != null) && (!recFile.isExtractFailed())) {
                                    recFile.setArchiveId(archive.getId());
                                    DocumentStore.updateFile(recFile);
                                }
                            }
                            //check if the actual archive is full and open a new one if necessary
                            if (hasManyFiles()) {
                                zipAndClean();
                                openFsArchive();
                            }
                        } else { //The first to process, the filesystem archive must be open
                            // The first idle round has no finished chunk yet, so only the archive
                            // is opened.
                            openFsArchive();
                        }

                        // get the next chunk of files to be extracted
                        arrFindFiles = DocumentStore.getFilesToExtract(
                                currentIndex.getIndexNo(), loadChunkSize);

                        for (int i = 0; i < arrFindFiles.length; i++) {
                            AppLog.log("Another file to_be_Extracted : "
                                    + arrFindFiles[i].getName());
                            // The folder id is boxed so it can be used as the cache key.
                            Integer idx = new Integer(arrFindFiles[i].getFolderId());
                            String fileName = arrFindFiles[i].getName();
                            //extractable
                            if (isExtractable(arrFindFiles[i], vExFexts.elements())) {
                                // the path of a parent folder is only read once from the DB
                                if (!hmParents.containsKey(idx))
                                    hmParents.put(idx, DocumentStore.getFolderPath(idx));
                                parentFolderPath = (String) hmParents.get(idx);
                                // The disk file is the folder path read from the database followed
                                // by the file name.
                                File newFile = new File(parentFolderPath + fileName);
                                // Any previous archive id is cleared; a new one is set once this
                                // extraction succeeds.
                                if (arrFindFiles[i].getArchiveId() != 0)
                                    arrFindFiles[i].setArchiveId(0);
                                hmFiles.put(arrFindFiles[i], newFile);
                            } else {
                                // mark this file extracted but set the extraction failed to true and the error = invalid
                                AppLog
                                        .log("The file "
                                                + arrFindFiles[i].getName()
                                                + " will not be extracted because its extension is not valid.\n See find.properties.");
                                // An excluded file is saved as extracted, failed and invalid, then
                                // nulled so the threads and the archive step ignore it.
                                arrFindFiles[i].markExtracted();
                                arrFindFiles[i].markExtractFailed();
                                arrFindFiles[i].markInvalid();
                                DocumentStore.updateFile(arrFindFiles[i]);
                                // removing the file record from the array
                                arrFindFiles[i] = null;
                            }
                        }
                        Extractor.fileMap = hmFiles;
                        // The length includes nulled entries, so a chunk made up only of excluded
                        // files still continues the loop instead of ending it.
                        if (arrFindFiles.length > 0) {
                            Extractor.addFiles(arrFindFiles);
                            for (int i = 0; i < vExtractors.size(); i++) {
                                Extractor extractr = (Extractor) vExtractors.get(i);
                                extractr.wakeUp();
                            }

                            // Gives the woken threads 1.5 seconds before the next idle check.
                            Thread.sleep(1500);
                        } else {
                            done = true;
                        }
                    } else {
                        //wait for the end of the previous job
                        try {
                            // While the previous chunk is still running, the idle state is checked
                            // once a second.
                            int ms = 1000;
                            Thread.sleep(ms);
                        } catch (Exception e) {
                            AppLog.log("PROCESS UPDATE: EXCEPTION WHILE SLEEPING");
                            AppLog.logError(e);
                        }
                    }
                } else
                    done = true;
            }
            // The stop is signalled first and every extractor is then woken, so threads waiting
            // for work see it; the joins wait for all of them to end.
            Extractor.stop();
            for (int i = 0; i < vExtractors.size(); i++) {
                Extractor extractor = (Extractor) vExtractors.get(i);
                extractor.wakeUp();
            }
            // the extraction ends with its threads, each once its file in hand is done
            for (int i = 0; i < vThreads.size(); i++) {
                ((Thread) vThreads.get(i)).join();
            }
            //set the last archive
            for (int i = 0; i < arrFindFiles.length; i++) {
                // The last chunk's successfully extracted files are attached to the current
                // archive, which is then zipped and its temp directory removed.
                FileRecord recFile = arrFindFiles[i];
                if ((recFile != null) && (!recFile.isExtractFailed())) {
                    recFile.setArchiveId(archive.getId());
                    DocumentStore.updateFile(recFile);
                }
            }
            zipAndClean();

        } catch (Exception e) {
            // After any failure the threads are still stopped, woken and joined, and errors during
            // that are only logged.
            AppLog.log("Extract ERROR 1");
            AppLog.logError(e);
            try {
                Extractor.stop();
                for (int i = 0; i < vExtractors.size(); i++)
                    ((Extractor) vExtractors.get(i)).wakeUp();
                for (int i = 0; i < vThreads.size(); i++)
                    ((Thread) vThreads.get(i)).join();
            } catch (Exception e2) {
                AppLog.logError(e2);
            }
        }
        AppLog.log("UpdateProcess::extract FINISH for " + _theIndex.getTitle() + "-> " + (new Date().toString()));

    }

    /**
     * Case-insensitive suffix test against every listed value; for example "Data.TAR.GZ" against
     * "gz" is not extractable, while a name matching no value is.
     */
    private boolean isExtractable(FileRecord _findFile, Enumeration _exts) {
        boolean extractable = true;
        String fileName = _findFile.getName();
        while (_exts.hasMoreElements()) {
            if (fileName.toLowerCase().endsWith(((String) _exts.nextElement())
                    .toLowerCase()))
                extractable = false;
        }
        return extractable;
    }

    /**
     * This method index the documents according to the params.
     *
     * @param _index       the base index
     * @param _fullRebuild if true this method will process only the differential indexes
     *                     of the indexes
     */
    private void indexFiles(IndexEntry _index, boolean _fullRebuild) {
        AppLog.log("\n\nUpdateProcess::index - diff:"
                + _fullRebuild);
        // Switches getDetails and getSummary to indexer progress until the method ends.
        indexing = true;
        if (indexer == null)
            indexer = new Indexer();

        int indexId = _index.getIndexNo();
        int indexIdDiff = _index.getDifferentialIndexId();

        AppLog.log("index:" + indexId + " -> diff:" + indexIdDiff);

        boolean indexOutSyn = false;
        FindIndexWriter writer = null;
        try {
            // An in-memory index is reloaded from disk before writing and reloaded into memory
            // again after a successful run, through indexOutSyn.
            if (_index.isInMemory()) {
                AppLog
                        .log("The index "
                                + _index.getIndexNo()
                                +
                                " is RAM based.\n----> Must be reloaded it on disk.\nReloading ...");
                IndexManager.reloadIndex(_index.getIndexNo(), false);
                indexOutSyn = true;
            }

            // Outside a full rebuild, and when a differential index exists,
            // DocumentStore.resetDifferential runs for the main index before anything is written.
            if (!_fullRebuild && (indexIdDiff != 0))
                DocumentStore.resetDifferential(indexId);

            // Deletions and moves are applied to the index before the queued files are added.
            deleteDocuments(_index, _fullRebuild, indexer);

            // then the new ones from the QUEUE
            Vector indexedFiles = null;
            Vector indexedDifferentialFiles = null;

            FileRecord[] arrFindFiles = DocumentStore
                    .getFilesToIndex(indexId, loadChunkSize);
            FileRecord _findFile = null;
            Object folderRec = null;
            AppLog.log("listFilesToBeIndexed.length = "
                    + arrFindFiles.length + " shutDown = " + shutdownRequested);

            while (((arrFindFiles.length > 0) && (!shutdownRequested))) {
                AppLog.log("listFilesToBeIndexed.length = "
                        + arrFindFiles.length + " shutDown = " + shutdownRequested);
                // Each chunk is split into differential and ordinary records; the differential
                // vector is created only when the chunk contains one.
                indexedFiles = new Vector();
                indexedDifferentialFiles = null;
                for (int i = 0; (i < arrFindFiles.length) && (!shutdownRequested); i++) {
                    _findFile = arrFindFiles[i];
                    try {
                        AppLog.log(" - " + _findFile.getName());
                        if (_findFile.isDifferential()) {
                            if (indexedDifferentialFiles == null)
                                indexedDifferentialFiles = new Vector();
                            indexedDifferentialFiles.add(_findFile);
                        } else
                            indexedFiles.add(_findFile);
                    } catch (Exception e) {
                        AppLog.log("ERROR INDEXING FILE : " + _findFile.getName());
                        AppLog.logError(e);
                    }
                }
                if (((indexedFiles != null) || (indexedDifferentialFiles != null))
                        && (!shutdownRequested)) {
                    AppLog
                            .log("((indexedFiles != null || indexedDifferentialFiles != null)&&!shutDown)");

                    // The writer is chosen once and kept: a full rebuild with a differential index
                    // writes there, any other run writes to the main index, and a full rebuild
                    // without one gets no writer, so its chunks are not passed to the indexer.
                    if (writer == null) {
                        if ((_fullRebuild) && (indexIdDiff != 0)) {
                            AppLog.log("DIFF writer = IndexManager.getWriterForIndex("
                                    + indexIdDiff + ",false)");
                            writer = IndexManager.getWriter(indexIdDiff, false);
                        } else if (!_fullRebuild) {
                            AppLog.log("writer = IndexManager.getWriterForIndex("
                                    + indexId + ",false)");
                            writer = IndexManager.getWriter(indexId, false);
                        }

                    }
                    if (writer != null) {
                        AppLog.log("(writer != null)");
                        // Both groups go through the same writer, differential records first.
                        if (indexedDifferentialFiles != null) {
                            AppLog.log("CALL - ADD FILES TO DIFF INDEX");
                            indexer.indexFiles(indexedDifferentialFiles, writer,
                                    _fullRebuild);
                        }
                        if ((indexedFiles != null) && (indexedFiles.size() > 0)) {
                            AppLog.log("CALL - ADD FILES TO INDEX");
                            indexer.indexFiles(indexedFiles, writer,
                                    _fullRebuild);
                        }
                    }
                }
                // Files are marked indexed before the next fetch so it returns the following set;
                // an empty fetch ends the loop, and on shutdown the current chunk stays unmarked.
                if (!shutdownRequested) { // only fetch the next records if the previous ones have been stored
                    DocumentStore.markFilesIndexed(arrFindFiles);
                    arrFindFiles = DocumentStore.getFilesToIndex(indexId,
                            loadChunkSize);
                }
            } //end while
            // The writer is released once the queue is empty, before an in-memory index is
            // reloaded into memory.
            if (writer != null) {
                AppLog.log("Index::END");
                IndexManager.releaseWriter(writer);
                writer = null;
            }
            if (indexOutSyn) {
                AppLog
                        .log("The index "
                                + _index.getIndexNo()
                                + " was RAM based.\n----> Must be reloaded in RAM.\nReloading ...");
                IndexManager.reloadIndex(_index.getIndexNo(), true);
            }

        } catch (Exception e) {
            // Any failure is logged and the writer, if one was obtained, is released.
            AppLog.logError(e);
            AppLog.log("Unable to get a writer for subindex : " + indexId);
            try {
                if (writer != null)
                    IndexManager.releaseWriter(writer);
            } catch (Exception e2) {
                AppLog.logError(e2);
            }
        }
        indexing = false;
    }

    private Enumeration filterEnumeration(Enumeration _array, boolean _filter_by_diff) {
        Vector filtered = new Vector();
        while (_array.hasMoreElements()) {
            FileRecord record = (FileRecord) _array.nextElement();
            if (record.isDifferential() == _filter_by_diff)
                filtered.add(record);
        }
        return filtered.elements();
    }

    /**
     * Returns the records whose differential flag equals the argument, for example true for the
     * differential ones only.
     */
    private Enumeration filterArray(FileRecord[] _array, boolean _filter_by_diff) {
        Vector filtered = new Vector();
        for (int i = 0; i < _array.length; i++)
            if (_array[i].isDifferential() == _filter_by_diff)
                filtered.add(_array[i]);
        return filtered.elements();
    }

    /**
     * This method delete/move the documents from the indexes.
     *
     * @param _theIndex    the base index
     * @param _fullRebuild if true this method will process only the differential indexes
     *                     of the indexes
     */
    private void deleteDocuments(IndexEntry _theIndex, boolean _fullRebuild,
                                 Indexer indexer) {
        // Removes deleted and moved documents from the main index and from the differential index,
        // then removes files from the database; each of the three steps has its own error
        // handling, so one failing does not skip the next.
        AppLog.debug("UpdateProcess::deleteDocuments - ");
        int indexId = _theIndex.getIndexNo();
        int indexIdDiff = _theIndex.getDifferentialIndexId();

        // Integer ids from the store, each passed to indexer.deleteByFolderId for both indexes.
        Vector listFilesToBeDeleted = DocumentStore.getFileIdsToDelete(true, indexId,
                new Vector(), 0);

        FileRecord[] listOfMovedAndDeletedFiles = DocumentStore
                .getMovedOrDeletedFiles(indexId);
        AppLog.debug("listFilesToBeMovedORDeleted.size = "
                + listOfMovedAndDeletedFiles.length);

        // Every moved or deleted record is counted, differential or not.
        deletedCount += listOfMovedAndDeletedFiles.length;

        // Differential records are removed only from the differential index, and the others only
        // from the main index.
        Enumeration deletedFiles = filterArray(listOfMovedAndDeletedFiles, true);
        Enumeration allFiles = filterArray(listOfMovedAndDeletedFiles, false);

        try {
            // The main index is opened only when there is something to remove; the reader is
            // released in the finally block and the index is then reloaded in its current memory
            // mode.
            if ((listFilesToBeDeleted.size() > 0) || allFiles.hasMoreElements()) {
                FindIndexReader reader = IndexManager
                        .getReader(indexId);
                try {
                // delete each files in listFilesToBeDeleted 
                for (int i = 0; i < listFilesToBeDeleted.size(); i++) {
                    indexer.deleteByFolderId(((Integer) listFilesToBeDeleted.get(i)).intValue(),
                            reader);
                }

                if (allFiles.hasMoreElements())
                    indexer.deleteEnumerated(allFiles, reader);
                } finally {
                    IndexManager.releaseReader(reader);
                }
                IndexManager.reloadIndex(indexId, _theIndex.isInMemory());
            }
        } catch (Exception e) {
            AppLog.logError(e);
        }

        try {
            if (indexIdDiff != 0) {
                AppLog.log("diffID != 0");
                // The differential index gets the same id-based deletions plus the differential
                // records, and is refreshed afterwards.
                if ((listFilesToBeDeleted.size() > 0) || (deletedFiles.hasMoreElements())) {
                    AppLog.log("DELETING OLD VERSION IN DIFF");
                    FindIndexReader reader = IndexManager.getReader(indexIdDiff);

                    for (int i = 0; i < listFilesToBeDeleted.size(); i++)
                        indexer.deleteByFolderId(((Integer) listFilesToBeDeleted.get(i)).intValue(),
                                reader);
                    if (deletedFiles.hasMoreElements())
                        indexer.deleteEnumerated(deletedFiles, reader);
                    IndexManager.releaseReader(reader);
                    IndexManager.refreshIndex(indexIdDiff);
                }
            }
        } catch (Exception e) {
            AppLog.logError(e);
        }

        // A second query, with false, returns the ids that are then removed from the document
        // store one by one.
        listFilesToBeDeleted = DocumentStore.getFileIdsToDelete(false, indexId,
                new Vector(), 0);
        for (int i = 0; i < listFilesToBeDeleted.size(); i++) {
            DocumentStore.removeFile(
                    ((Integer) listFilesToBeDeleted.get(i)).intValue());
        }
    }

    private void matchFolder(SearchHit folder) {
        // matchedCount grows by what the matcher's processResource returns for this resource and
        // its new files.
        if (!folderDone) {
            AppLog.log("UpdateProcess::Match");
            matcher = getMatcher(currentIndex);
            matchedCount += matcher.processResource(folder, currentIndex, newFiles);
        }
    }

    private IndexHandler getMatcher(IndexEntry currentIndex) {
        try {
            // The configured class name is appended to the com.garvivik.find_srv.index package;
            // for example a special match class "Foo" loads com.garvivik.find_srv.index.Foo. It
            // needs a no-argument constructor and must implement IndexHandler.
            if (currentIndex.getSpecialMatchClass() != null
                    && currentIndex.getSpecialMatchClass().length() > 0) {
                Class newClass = Class
                        .forName("com.garvivik.find_srv.index."
                                + currentIndex.getSpecialMatchClass());
                // An instance of the same class is reused; without a special class a new
                // FindMatcher is created on each call.
                if ((matcher == null) || (!matcher.getClass().equals(newClass))) {
                    matcher = (IndexHandler) newClass.newInstance();
                }
            } else {
                matcher = new FindMatcher();
            }
            return matcher;
        } catch (Exception e) {
            AppLog.logError(e);
            return null;
        }
    }

    private void openFsArchive() {
        // the extracted texts go to the temp folder, which the last update removed
        ArchiveManager.getTempDir().mkdirs();
        // The new archive replaces the current one, so the previous archive must already have been
        // zipped through zipAndClean.
        archive = ArchiveManager.addArchive(ArchiveManager.TYPE_FND_ZIP, 0);
    }

    private boolean hasManyFiles() {
        // Counts every entry in the temp directory, files and subdirectories alike.
        return (ArchiveManager.getTempDir().listFiles().length >= ArchiveManager.MAX_FND_ZIP_FILES);
    }

    private void zipAndClean() {
        // Without an open archive nothing is zipped and the temp directory is left in place.
        if (archive != null) {
            File tempDir = ArchiveManager.getTempDir();
            File[] list = tempDir.listFiles();
            AppLog.log("Nbr to Zip = " + list.length);
            ArchiveManager.addFilesToArchive(list, archive);
            // The temp directory is removed after zipping, which is why openFsArchive recreates
            // it.
            DirUtil.deleteDirectory(tempDir);
        }
    }

    private void updateStats(SearchHit folder) {
        AppLog.log("UpdateProcess::stats(" + folder + ")");
        // The three values go to start, end and rank in that order; a null result leaves the
        // resource unchanged and unsaved.
        int[] stats = DocumentStore.getStats(folder.getDocNumber());
        if (stats != null) {
            folder.setStart(stats[0]);
            folder.setEnd(stats[1]);
            folder.setRank(stats[2]);
            IndexManager.saveResource(folder);
        }
    }

}
