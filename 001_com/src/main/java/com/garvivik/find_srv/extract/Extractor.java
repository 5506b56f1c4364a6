/*
 * Runs worker threads that take queued file records, have a conversion service turn each record's
 * source file into text stored in the record's archive, and write the outcome back through
 * DocumentStore. The find_perso setting picks one of two modes: otherwise each instance sends
 * paths through a ServiceClient to a separately launched TS Manager process, while in find_perso
 * mode an in-process Export converts the file using settings read from embeded.cfg. The queue, the
 * record-to-source map, the failed-file list, the busy count and the stop and restart flags are
 * static, so all instances and their timeout timers share them. init resets the counters and
 * launches the TS Manager, addFiles feeds the queue (each record also needs a source File entry in
 * fileMap), and wakeUp releases the thread waiting in waitForFiles on that instance. For XML
 * output, a successful extraction is turned into a .fnd file whose size and word count are stored
 * on the record.
 */
package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.util.DirUtil;
import com.garvivik.find_srv.util.FindProperties;
import com.fenrirel.tsapi.api.ServiceClient;
import com.fenrirel.tsapi.api.ServiceException;
import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.Encoding;
import com.fenrirel.tsapi.api.option.OptionValue;
import com.miredex.converter.Export;
import com.miredex.converter.ExportResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Class which delegates the text extraction to a TS Manager.
 */
public final class Extractor implements Runnable {
    /**
     * Per-instance connection to the transform service; it stays null in find_perso mode, and also
     * when its construction throws.
     */
    ServiceClient client = null;
    /**
     * Fixed for the life of the instance: true produces HTML with a template and picks the archive
     * from the record's subId, false produces XML and picks it from the level.
     */
    boolean html = false;
    /**
     * Key/value settings from embeded.cfg, handed to every Export in find_perso mode; because it
     * is static, each instance's loadConfig writes into the same set, and a key read again
     * replaces the earlier value.
     */
    static Properties config = new Properties();
    /**
     * Read once when the class loads; the find_perso setting must be present, since equals is
     * called on its value, and only the exact text true selects the embedded mode.
     */
    static boolean findPerso = FindProperties.load().getProperty("find_perso")
            .equals("true");

    /** The transform service (TS Manager) runs from the commands of find.properties at find_ts_url. */
    static Process tsManager = null;
    /**
     * 15 * 1000 * 60 = 900000 ms, so each file gets fifteen minutes.
     */
    final static int timeoutMillis = 15 * 1000 * 60;

    /**
     * FIFO of FileRecords still to extract: addFiles appends at the end and pollFile removes index
     * 0.
     */
    private static Vector queue = new Vector();

    /**
     * Maps each queued FileRecord to its source File; run looks the source up by the record, so
     * every queued record must be a key here.
     */
    public static Hashtable fileMap = new Hashtable();

    /**
     * Set by a failing thread or a timeout before restart is called; restart clears it, so only
     * the first of several close errors restarts TS.
     */
    static boolean restartNeeded = false;
    /**
     * Checked at the top of every run loop, before waiting and before starting TS, so once set,
     * threads finish their current file and leave.
     */
    static boolean stopRequested = false;

    /** All those files have failed to extract. */
    public static Vector failedFiles = new Vector();
    /** The number of active exporting threads. */
    public static int busyCount = 0;

    /**
     * Shared by all threads, so it holds the name of whichever file was most recently started.
     */
    public static String currentFileName = "";
    
    /** Creates a new Extractor object. */
    public Extractor(boolean html) {
        // In TS mode the instance connects a client; in find_perso mode it loads embeded.cfg
        // instead. Both paths clear stopRequested, so creating an instance re-enables running
        // after a stop.
        if (!findPerso) {
            try {
                // If this throws, html is not assigned and stays false.
                client = new ServiceClient(FindProperties.load().getProperty("find_ts_url"));
                this.html = html;
                stopRequested = false;
            } catch (Exception e) {
                AppLog.log("ERROR WHILE INIT EXTRACTOR");
                AppLog.log(e);
            }
        }
        else{
            stopRequested = false;
            this.html = html;
            try{
                // A missing or malformed file is only logged; config keeps whatever lines were
                // parsed before the failure.
                loadConfig();
            }
            catch (Exception e) {
                AppLog.log("Exception on parsing the Find Perso Extractor config file");
                AppLog.log(e);
            }
        }
    }
    
    /** Starts the TS Manager; an extraction counts only its own failed files. */
    public static void init() {
        // Both counters are reset first, so failedFiles and busyCount reflect only the extraction
        // that starts now.
        failedFiles.clear();
        busyCount = 0;
        if (!findPerso) {
            stopRequested = false;
            startTsManager();
        }
        else{
            AppLog.log("Extraction::Initialization");
        }
    }

    /** Empties the queue, so that the threads end once their file in hand is done, and stops the TS Manager. */
    public static void stop() {
        // The flag is set before the queue is emptied, so a thread that then finds the queue empty
        // sees the stop and skips its wait.
        stopRequested = true;
        busyCount = 0;
        clearQueue();
        stopTsManager();
    }

    /**
     * Unsynchronized read; it is true when every running thread is inside waitForFiles, since run
     * marks busy on entry and waitForFiles marks idle before waiting.
     */
    public static boolean isIdle() {
        return busyCount == 0;
    }

    /**
     * Synchronized on the class so that increments from concurrent threads are not lost.
     */
    public static synchronized void markBusy() {
        busyCount++;
    }

    /**
     * Paired with markBusy; waitForFiles lowers the count only while its thread waits.
     */
    public static synchronized void markIdle() {
        busyCount--;
    }

    /** Starts the Ts Manager. */
    public static synchronized void startTsManager() {
        // Skipped once a stop is requested, so a restart racing with stop does not relaunch the
        // process.
        if (!findPerso && !stopRequested) {
            try {
                AppLog.log("STARTING TSMANAGER " + new Date().toString());
                // A missing or blank find_ts_start makes command return null, so exec throws, and
                // the error is only logged.
                tsManager = Runtime.getRuntime().exec(command("find_ts_start"));
                // Both output streams are drained so the child process cannot block on a full
                // pipe.
                drain(tsManager.getInputStream());
                drain(tsManager.getErrorStream());
                // A fixed 7.5-second pause gives the service time to come up; nothing checks that
                // it is ready.
                Thread.sleep(7500);
                AppLog.log("TSMANAGER STARTED " + new Date().toString());
            } catch (Exception e) {
                AppLog.log("ERROR STARTING TSMANAGER");
                AppLog.log(e);
            }
        }
    }

    /** Stops the Ts Manager. */
    public static synchronized void stopTsManager() {
        if (!findPerso) {
            Runtime run = Runtime.getRuntime();
            try {
                AppLog.log("STOPPING TSMANAGER " + new Date().toString());
                String[] stopCommand = command("find_ts_stop");
                // A configured stop command takes precedence; otherwise the process launched here
                // is destroyed and awaited, and when neither exists nothing is stopped.
                if (stopCommand != null) {
                    run.exec(stopCommand).waitFor();
                } else if (tsManager != null) {
                    tsManager.destroy();
                    tsManager.waitFor();
                }
                // A fixed 2.5-second pause follows every stop, including the stop inside restart.
                Thread.sleep(2500);
                AppLog.log("TSMANAGER STOPPED " + new Date().toString());
            } catch (Exception e) {
                AppLog.log("ERROR STOPPING TSMANAGER");
                AppLog.log(e);
            }
        }
    }

    /**
     * Restarts the Ts Manager.
     *
     * To avoid restarting TS several times when several errors occur in a short
     * time span, the call to this method is synchronized and restarts TS only if
     * restartNeeded is set. It is reset to false at the end of the method. To
     * signal the need of a restart, another thread must thus set restartNeeded
     * to true before calling this method.
     */
    public static synchronized void restart(int documentID) {
        // Does nothing in find_perso mode. Timeouts pass 0 as the id, real failures pass the
        // record id, and the id is only logged.
        if (!findPerso) {
            if (restartNeeded) {
                AppLog.log("RESTART:" + documentID);
                stopTsManager();
                // When stop was requested meanwhile, TS is left stopped.
                if (!stopRequested) {
                    startTsManager();
                }
                // Cleared only after the restart, so threads queued on the class lock find it
                // false and log ALREADY RESTARTED instead of restarting again.
                restartNeeded = false;
            } else {
                AppLog.log("RESTART:" + documentID + " (ALREADY RESTARTED)");
            }
        }
    }

    /** The command of a find.properties setting, split at blanks; null when it is empty. */
    static String[] command(String key) {
        // Example: "  ts stop  -f " trims and splits into {"ts", "stop", "-f"}; quotes are not
        // understood, so an argument cannot contain blanks.
        String command = FindProperties.load().getProperty(key, "").trim();
        return command.length() == 0 ? null : command.split("\\s+");
    }

    /** Reads and discards a process stream in a daemon thread. */
    private static void drain(final InputStream in) {
        // Each stream gets its own thread, so the two streams are read independently.
        Thread t = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    // Reads until end of stream; a read error ends the loop silently and the
                    // stream is still closed.
                    while (in.read(buf) != -1) {
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        // Daemon, so a drain thread does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    public static int queueSize() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /**
     * Holds both the class lock and the queue lock; returns the oldest record and removes it, or
     * null when the queue is empty.
     */
    public static synchronized FileRecord pollFile() {
        synchronized (queue) {
            if (queue.size() > 0) {
                FileRecord file = (FileRecord) queue.get(0);
                queue.remove(0);
                return file;
            } else {
                return null;
            }
        }
    }

    /**
     * Null entries are skipped and the order of the array is kept.
     */
    public static synchronized void addFiles(FileRecord[] files) {
        synchronized (queue) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    queue.add(files[i]);
                }
            }
        }
    }

    public static void clearQueue() {
        synchronized (queue) {
            queue.clear();
        }
    }

    /**
     * Notifies the monitor of this instance, the same one waitForFiles waits on, so it can wake
     * only the thread running this Extractor.
     */
    public synchronized void wakeUp() {
        notify();
    }

    /**
     * Wraps the path as a UTF-8 charset option inside an element named path; the result is the
     * same element whichever value forHtml has.
     */
    static ElementOption pathParam(String pathToFile, boolean forHtml) {
        CharsetOption value =
                new CharsetOption(pathToFile, Encoding.UTF_8);
        if (!forHtml) {
            return new ElementOption(value, "path");
        } else {
            return new ElementOption(value, "path");
        }
    }

    /**
     * Synchronized on the instance as wait requires; the thread counts as idle only while it
     * waits.
     */
    public synchronized void waitForFiles() {
        try {
            AppLog.log("WAITING");
            // Lowered before waiting, so isIdle can report true while every thread waits for work.
            markIdle();
            // a stop before this wait has already woken the threads
            if (!stopRequested)
                wait();
            // Raised again after waking, whether or not a file is waiting.
            markBusy();
            AppLog.log("WOKE UP");
        } catch (Exception e) {
            AppLog.log("ERROR WAITING FOR FILES IN QUEUE");
            AppLog.log(e);
        }
    }

    // ////////////////////////////////////////////////////////////
    // THE THREAD'S MAIN ROUTINE
    // ////////////////////////////////////////////////////////////

    public void run() {
        // Counts this thread busy from the start; waitForFiles lowers the count only around its
        // wait.
        markBusy();
        // create a converter, that will convert xml compliant fnd to "flat" fnd
        XmlTextConverter toFnd = new XmlTextConverter();
        
        // The TS branch serves both HTML and XML; the find_perso branch below always requests XML.
        if (!findPerso){
            // to server our needs this buffer remains re-usable; optimization
            OptionValue[] options = new OptionValue[1];
            // A stop ends the loop only between files; a file in hand is always finished.
            while (!stopRequested) {
                // when this thread gets no file because its empty, will do a
                // waitForFile
                FileRecord file = pollFile();
                // A null record means the queue is empty, so the thread waits for a wakeUp.
                if (file != null) {
                    String outputExtension = ".xml";
                    String format = "search-ml";
    
                    if (html) {
                        outputExtension = ".html";
                        format = "html";
                        // The HTML template is expected as template.htm in the application data
                        // folder.
                        options[0] =
                                new OptionValue("template", new ElementOption(
                                        new CharsetOption(DirUtil.getAppDataPath()
                                                + "template.htm",
                                                Encoding.UTF_8), "path"));
                    } else {
                        // Because html is fixed per instance, an instance either fills the reused
                        // options array on every file or sends null on every file.
                        options = null;
                    }
                    // When doing html extraction, the archive number is taken
                    // from the subId column (html level), otherwise from the
                    // level column.
                      
                    String filePath = ArchiveManager.getArchivePath(
                            file.getId(), ArchiveManager.getArchive(html?
                            file.getSubId():file.getLevel()));
                    
                    // Output sits next to the archive path with the format's extension, for
                    // example path P gives P.xml or P.html.
                    ElementOption outputPathValue =
                            pathParam(filePath + outputExtension, html);
    
                    // A record missing from fileMap gives null here, and the resulting exception
                    // is handled by the generic catch below.
                    File sourceFile = (File) fileMap.get(file);
                    ElementOption inputPathValue =
                            pathParam(sourceFile.getAbsolutePath(), html);
                    MessageSettings response = null;
                    // A new timer thread per file; every path cancels it, the finally block
                    // included.
                    Timer timer = new Timer();
                    String message = "";
                    try {
                        message = "--\n" + "NewFindExtractor:: File ID: "
                                + file.getId() + (html ? " HTML" : " XML")
                                + "\n" + "FileName: " + sourceFile.getName()
                                + " size(k)= " + sourceFile.length()
                                + " - START: " + new Date();
                        AppLog.log(message);
                        currentFileName = sourceFile.getName();
                        // Fires only if send has not returned within timeoutMillis: the source is
                        // recorded as failed and TS is restarted, with 0 as the id.
                        timer.schedule(new TimerTask() {
                            File timedOutFile;
    
                            {
                                timedOutFile = sourceFile;
                            }
    
                            public void run() {
                                AppLog.log("EXTRACTOR: TIME OUT OCCURED "
                                        + timedOutFile.getAbsolutePath());
                                failedFiles.add(timedOutFile);
                                restartNeeded = true;
                                restart(0); // 0 be used for timeout error!
                            }
                        }, timeoutMillis);
    
                        // Blocks until the service answers; format and options pick search-ml XML
                        // or HTML with the template.
                        response = client.send(inputPathValue, outputPathValue,
                                format, null, options);
                        
                        // If we pass this time without exception, extract was
                        // obviously a success or a failure but not a timeout
                        // so dont need to restart the treatment
                        timer.cancel();
                        timer = null;
    
                        // A null name on the response's charset option means the service returned
                        // no error text.
                        message = "NewFindExtractor::" + file.getId()
                                + " Reponse : "
                                + (response.getCharsetOption().getName() == null ?
                                "No error Message, will now verify if extract succeded "
                                : response.getCharsetOption().getName()) 
                                + " - END: " + new Date();
                        AppLog.log(message);
    
                        // Ignore any error message
                        File convertedFile =
                                new File(filePath + outputExtension);
                        // Any error text is ignored: success needs only the output file on disk
                        // and a non-null element list.
                        if (convertedFile.exists() && response.getElements() != null) {
                            message =
                                    "NewFindExtractor::" + file.getId()
                                            + " extract SuccessFull";
                            AppLog.log(message);
    
                            if (html) {
                                // For HTML, subId returns to 0 on success and the record is saved
                                // with the cleared HTML flags.
                                file.resetHtmlFlags();
                                // reset html level to 0 because html file for
                                // the "root" are
                                // at 0 only the refs are at offsets from at the
                                // levels
                                file.setSubId(0);
                                DocumentStore.updateFile(file);
                            } else {
                                // Marks this file as the converted version of
                                // the
                                // original file. Edits information relevant to
                                // the original file.
                                File utf8File = new File(filePath + ".fnd");
                                // convert the xml formated utf8 fnd file in
                                // "flat" iso65591 fnd file
                                toFnd.convert(convertedFile, utf8File);
                                // delete created xml file
                                convertedFile.delete();
                                // upload new value
                                file.resetExtraction();
                                // Whole kilobytes, rounded down: a source of 3000 bytes gives 2.
                                file.setSizeKb((int) (sourceFile.length() / 1024));
                                // Counted on the new .fnd file; a read error stores -1.
                                file.setWordCount(countWords(utf8File));
                                // As XML picks its archive from the level, a later XML extraction
                                // of this record uses the level-0 archive.
                                file.setLevel(0);
                                // The stored date is the source's modification time, not the time
                                // of extraction.
                                file.setDate(new Date(sourceFile
                                        .lastModified()));
    
                                DocumentStore.updateFile(file);
                            }
                        } else {
                            message =
                                    "NewFindExtractor::" + file.getId()
                                            + " extract FAILED";
                            AppLog.log(message);
    
                            // Both causes are checked separately, so one failure may log both
                            // lines.
                            if (!convertedFile.exists()) {
                                message =
                                        "Failed cause: The output file doesnt't exist, filePath is : "
                                                + convertedFile.getAbsolutePath();
                                AppLog.log(message);
                            }
                            if (response.getElements() == null) {
                                message =
                                        "Failed cause: The reponse.getResutDocs() returned null";
                                AppLog.log(message);
                            }
    
                            // The source counts as failed before the record is updated, whichever
                            // mode was used.
                            failedFiles.add(sourceFile);
                            // HTML failure sets subId to the level; XML failure marks the record
                            // failed.
                            if (html) {
                                file.resetHtmlFlags();
                                // reset html level to max, because the one that
                                // failed is become the max...
                                file.setSubId(file.getLevel());
                            } else {
                                file.resetExtraction();
                                file.markFailed();
                            }
                            DocumentStore.updateFile(file);
                        }
                    } catch (RemoteException rmie) {
                        // A RemoteException leaves TS running; the record is marked failed, but
                        // the source is not added to failedFiles.
                        AppLog
                                .log("NewFindExtractor:: FileId: " + file.getId()
                                        + " - RMI Error : " + rmie.getMessage());
                        AppLog.log(rmie);
                        // No Need to restart TS on a RemoteException
                        timer.cancel();
                        timer = null;
                        if (html) {
                            file.resetHtmlFlags();
                            // reset html level to max, because the one that
                            // failed is become the max...
                            file.setSubId(file.getLevel());
                        } else {
                            file.resetExtraction();
                            file.markFailed();
                        }
                        DocumentStore.updateFile(file);
                    } catch (ServiceException rsme) {
                        // A ServiceException restarts TS; the record is neither updated nor added
                        // to failedFiles.
                        AppLog.log("NewFindExtractor:: FileId: " + file.getId()
                                + " - SOAP Error : ");
                        AppLog.log(rsme);
                        // Any other Exception than RemoteException should cause
                        // a
                        // TS restart!
                        timer.cancel();
                        timer = null;
                        AppLog.log("NewFindExtractor:: FileId: " + file.getId()
                                + " RESTARTING TS ");
                        restartNeeded = true;
                        restart(file.getId());
                    } catch (Exception e) {
                        // Any other error, a missing fileMap entry included, fails the file like
                        // an unsuccessful response, without a restart.
                        AppLog.log("Adding a file to Extract Failed Vector...");
                        failedFiles.add(sourceFile);
                        AppLog.log("NewFindExtractor::extract - Error : "
                                + e.getMessage() + " - " + file.getId());
    
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
    
                        if (html) {
                            file.resetHtmlFlags();
                            // reset html level to max, because the one that
                            // failed is become the max...
                            file.setSubId(file.getLevel());
                        } else {
                            message =
                                    "NewFindExtractor:: FindFile.is_now_extracted() on fileId: "
                                            + file.getId();
                            AppLog.log(message);
                            file.resetExtraction();
                            file.markFailed();
                        }
                        DocumentStore.updateFile(file);
                        AppLog.log(" - CONTINUING - " + file.getId());
                    } finally {
                        // Cancels the timer for paths that did not already cancel and null it.
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                } else {
                    // Woken by wakeUp; the loop then polls again, or ends if a stop was requested.
                    waitForFiles();
                }
            }
            // The client is closed once the loop ends after a stop.
            client.close();
            client = null;
        }
        else{
            // find_perso mode handles XML only; html affects only the archive choice and whether
            // the level is reset.
            while (!stopRequested) {                
                // following code based on que work exclusively for xml
                FileRecord file = pollFile();
                if (file != null) {
                    String outputExtension = ".xml";
                    // The Export format name used for XML in find_perso mode.
                    String format = "fi_searchml";

                    String filePath = ArchiveManager.getArchivePath(
                            file.getId(), ArchiveManager.getArchive(html?
                            file.getSubId():file.getLevel()));
                    File sourceFile = (File) fileMap.get(file);
                    Timer timer = new Timer();
                    String message = "";
                    ExportResult response = null;                    
                    try {
                        // A new Export for every file, built from the shared config.
                        Export e = new Export(config);                        
                        // The export runs synchronously with the same fifteen-minute limit before
                        // anything is logged.
                        response = e.exportWithTimeout(sourceFile.getAbsolutePath(), filePath + outputExtension, format, timeoutMillis);
                        message = "--\n" + "NewFindExtractor:: File ID: "
                                + file.getId() + " XML"
                                + "\n" + "FileName: " + sourceFile.getName()
                                + " size(k)= " + sourceFile.length()
                                + " - START: " + new Date();
                        AppLog.log(message);
                        currentFileName = sourceFile.getName();
                        timer.schedule(new TimerTask() {
                            File timedOutFile;
    
                            {
                                timedOutFile = sourceFile;
                            }
    
                            public void run() {
                                AppLog.log("EXTRACTOR: TIME OUT OCCURED "
                                        + timedOutFile.getAbsolutePath());
                                failedFiles.add(timedOutFile);
                                restartNeeded = true;
                                restart(0); // 0 be used for timeout error!
                            }
                        }, timeoutMillis);
    
    
                        timer.cancel();
                        timer = null;                                                
                        // Ignore any error message
                        File convertedFile =
                                new File(filePath + outputExtension);
                        // Success needs the output file on disk and a result code equal to that of
                        // ExportResult.code0.
                        if (convertedFile.exists() && response.getCode() == ExportResult.code0.getCode()) {
                            message =
                                    "NewFindExtractor::" + file.getId()
                                            + " extract SuccessFull";
                            AppLog.log(message);                            
                            // Marks this file as the converted version of
                            // the
                            // original file. Edits information relevant to
                            // the original file.
                            File utf8File = new File(filePath + ".fnd");
                            // convert the xml formated utf8 fnd file in
                            // "flat" iso65591 fnd file
                            toFnd.convert(convertedFile, utf8File);
                            // delete created xml file
                            convertedFile.delete();
                            // upload new value
                            file.resetExtraction();
                            // Whole kilobytes, rounded down, as in the TS branch.
                            file.setSizeKb((int) (sourceFile.length() / 1024));
                            // -1 when the .fnd file cannot be read.
                            file.setWordCount(countWords(utf8File));
                            // the text of the extract task (html) goes to the html archive, the file keeps its own
                            if (!html)
                                file.setLevel(0);
                            file.setDate(new Date(sourceFile
                                    .lastModified()));

                            // The record is saved only after the .fnd file exists and the XML is
                            // deleted.
                            DocumentStore.updateFile(file);
                        } 
                        else {
                            message =
                                    "NewFindExtractor::" + file.getId()
                                            + " extract FAILED";
                            AppLog.log(message);
                            // The export result's own message records the cause of the failure.
                            message="Cause:" + response.getMessage();
                            AppLog.log(message);                            
                            failedFiles.add(sourceFile);
                            file.resetExtraction();
                            file.markFailed();
                            DocumentStore.updateFile(file);
                        }
                    } 
                    catch (Exception ex) {
                        // Any exception marks the source and the record as failed, without a
                        // restart.
                        AppLog.log(ex);
                        AppLog.log("Adding a file to Extract Failed Vector...");
                        failedFiles.add(sourceFile);
                        AppLog.log("NewFindExtractor::extract - Error : "
                                + ex.getMessage() + " - " + file.getId());
    
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }                        
                        file.resetExtraction();
                        file.markFailed();
                        DocumentStore.updateFile(file);
                        AppLog.log(" - CONTINUING - " + file.getId());
                    } finally {
                        // Cancels the timer whenever an earlier step has not already cleared it.
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                } else {
                    waitForFiles();
                }
            }
        }
    }
    
    /**
     * Reads embeded.cfg from the working directory; when it is absent, not a plain file or
     * unreadable, an unchecked InvalidParameterException is thrown before any line is read.
     */
    private void loadConfig() throws FileNotFoundException, IOException {
        File f = new File("embeded.cfg");
        if(!f.exists() || !f.isFile() || !f.canRead()){
            throw new InvalidParameterException("Configuration file unreadable.");
        }
        // Closed in finally, so a line that fails to parse still releases the file.
        BufferedReader read = new BufferedReader(new FileReader(f));
        try {
            String line;
            while ((line = read.readLine()) != null) {
                parseConfigLine(line);
            }
        } finally {
            read.close();
        }
    }
        
    /**
     * Strips everything from the first # and trims, then takes the first token as key and joins
     * the remaining tokens with single spaces: "size  30   kb # note" gives key size and value "30
     * kb".
     */
    private void parseConfigLine(String line){
        int index = line.indexOf('#');
        if (index == -1) {
            line = line.trim();
        } 
        else {
            line = line.substring(0, index).trim();
        }
        // Blank and comment-only lines are skipped.
        if (line.length() == 0) {
            return;
        }

        StringTokenizer st = new StringTokenizer(line);
        String key = st.nextToken();
        // A line holding only a key throws NoSuchElementException here, which stops loadConfig, so
        // later lines are not loaded.
        String value = st.nextToken();
        while (st.hasMoreTokens()) {
            value += " " + st.nextToken();
        }
        // A repeated key replaces the value read earlier.
        config.setProperty(key, value);
    }

    // COUNT WORDS IN FNDFILE
    private static int countWords(File file) {
        // Counts whitespace-separated tokens over all lines: "a b" followed by " c" gives 3; any
        // error is logged and returns -1.
        try {
            BufferedReader f = new BufferedReader(new FileReader(file));
            String str;
            StringTokenizer s;
            int temp, nbWords = 0;
            while ((str = f.readLine()) != null) {
                s = new StringTokenizer(str);
                temp = s.countTokens();
                nbWords += temp;
            }
            f.close();
            return nbWords;
        } catch (Exception exc) {
            AppLog.log(exc);
        }
        return -1;
    }
}
