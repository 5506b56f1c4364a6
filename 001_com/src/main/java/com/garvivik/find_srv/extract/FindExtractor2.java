/*
 * Runs as a worker thread that drains a shared static queue of FileInfo records and converts each
 * file. In the service mode it sends the file to a remote client, and in the embedded mode it uses
 * an in-process exporter. The outcome is written back through FileStore.update. The workers share
 * static state: pendingQueue, fileMap (which maps each FileInfo to its source File), failedFiles,
 * busyCount, restartNeeded and stopRequested. The expected order is initialize to launch the
 * external manager process, then addFiles followed by wakeUp on the worker instance, with run
 * looping until shutdown sets the stop flag. A successful XML result is turned into a .fnd text
 * file, whose token count is stored on the record.
 */
package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;
import com.fenrirel.tsapi.api.ServiceClient;
import com.fenrirel.tsapi.api.ServiceException;
import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.Encoding;
import com.garvivik.find_srv.util.FindProperties;
import com.fenrirel.tsapi.api.option.OptionValue;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.FileInfo;
import com.garvivik.find_srv.fs.FileStore;
import com.garvivik.find_srv.util.AppPaths;
import com.garvivik.find_srv.util.PropertiesLoader;
import com.miredex.converter.Export;
import com.miredex.converter.ExportResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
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
 * This class uses SOAP calls to extract info and text from files. In Find
 * Perso mode it uses the embedded exporter instead.
 * This class will produce one of the following:
 * 
 * 1- A simple xml file (SearchML) that will be parsed and from witch a
 * fnd file is made.
 * 2- An HTML file.
 */
public final class FindExtractor2 implements Runnable {

  /** The soap client. */
  ServiceClient soapClient = null;
  
  /** The html mode. */
  boolean htmlMode = false;
  
  /** The config. */
  static Properties configProps = new Properties();
  
  /** The find perso mode. */
  static boolean findPersoMode = PropertiesLoader.loadProperties().getProperty(
      "find_perso").equals("true");
  /** The start command. */
  final static String[ ] startCommand = Extractor.command("find_ts_start");
  
  /** The stop command. */
  final static String[ ] stopCommand = Extractor.command("find_ts_stop");
  
  /** Fifteen minutes. */
  final static int timeoutMillis = 15 * 60 * 1000;
  
  /** The  Vector that contains all files to be exctracted. */
  private static Vector      pendingQueue     = new Vector();
  
  /** A Hashtable contening the files to be sent to the extractor. */
  public static Hashtable    fileMap          = new Hashtable();
  
  /** The restart needed. */
  static boolean             restartNeeded    = false;
  
  /** The stop requested. */
  static boolean             stopRequested    = false;
  
  /** A Vector containing the files whose extraction failed or timed out. */
  public static Vector       failedFiles      = new Vector();
  
  /** The busy count. */
  public static int          busyCount        = 0;
  
  /** The current file name. */
  public static String       currentFileName  = "";
  
  /**
   * Instantiates a new find extractor2.
   * 
   * @param html the html
   */
  public FindExtractor2(boolean html)
  {
    // The mode flag is read once, when the class loads, from the "find_perso" property, so that
    // property must be present.
    if (!findPersoMode)
    {
      try {
        // The service URL comes from find_ts_url. Any failure is logged and rethrown as
        // IllegalStateException, so the caller never receives a worker without a client.
        soapClient = new ServiceClient(FindProperties.load().getProperty("find_ts_url"));
        htmlMode = html;
        // stopRequested is static, so constructing a worker clears a stop set by an earlier
        // shutdown for every worker.
        stopRequested = false;
      } catch (Exception e) {
        AppLog.log("ERROR WHILE INIT EXTRACTOR");
        AppLog.logException(e);
        throw new IllegalStateException("Extractor initialization failed", e);
      }
    }
    else
    {
      stopRequested = false;
      try {
        // Embedded mode fills the shared configProps from embeded.cfg. A failure is only logged,
        // and the constructor returns with whatever entries were parsed before it.
        loadConfig();
      }catch (Exception ex ) {
        AppLog.log("Exception on parsing the Find Perso Extractor config file");
        AppLog.logException(ex);
      }
    }
  }

  /**
   * Initialize.
   */
  public static void initialize()
  {
    // In embedded mode no external process is involved, so initialize only logs.
    if (!findPersoMode)
    {
      stopRequested=false;
      busyCount=0;
      startTsManager();
    }
    else
    {
      AppLog.log("Extraction::Initialization");
    }
  }

  /**
   * Shutdown.
   */
  public static void shutdown()
  {
    if (!findPersoMode)
    {
      // Setting the stop flag first makes startTsManager do nothing, so a restart triggered by a
      // timeout during shutdown stops the manager without relaunching it. Zeroing busyCount makes
      // isIdle report true even while workers are still finishing a file.
      stopRequested=true;
      busyCount=0;
      clearQueue();
      stopTsManager();
    }
  }

  /**
   * Checks if is idle.
   * 
   * @return true, if is idle
   */
  public static boolean isIdle()
  {
    // Reads the counter without taking the class lock that markBusy and markIdle hold.
    return busyCount==0;
  }

  /**
   * Mark busy.
   */
  public static synchronized void markBusy()
  {
    busyCount+=1;
  }
  
  /**
   * Mark idle.
   */
  public static synchronized void markIdle()
  {
    busyCount-=1;
  }
  
  /**
   * Start ts manager.
   */
  public static synchronized void startTsManager()
  {
    // The launch is skipped once a stop has been requested, which is what keeps restartTsManager
    // from relaunching during shutdown.
    if (!findPersoMode && stopRequested==false)
    {
      try {
        AppLog.log("STARTING TSMANAGER " + (new Date()).toString());
        Runtime.getRuntime().exec(startCommand);
        // The launched process is not waited on. The fixed 7.5 second pause gives it time to come
        // up before requests are sent.
        Thread.sleep(7500);
        AppLog.log("TSMANAGER STARTED " + (new Date()).toString());
      } catch (Exception e) {
        AppLog.log("ERROR STARTING TSMANAGER");
        AppLog.logException(e);
      }
    }
  }

  /**
   * Stop ts manager.
   */
  public static synchronized void stopTsManager()
  {
    if (!findPersoMode)
    {
      Runtime r = Runtime.getRuntime();
      try {
        AppLog.log("STOPPING TSMANAGER " + (new Date()).toString());
        Process p = r.exec(stopCommand);
        // Waits for the stop command to exit and then for another 2.5 seconds before a following
        // start can run.
        p.waitFor();
        Thread.sleep(2500);
        AppLog.log("TSMANAGER STOPPED " + (new Date()).toString());
      } catch (Exception e) {
        AppLog.log("ERROR STOPPING TSMANAGER");
        AppLog.logException(e);
      }
    }
  }

  /**
   * Restart ts manager.
   * 
   * @param id the id
   */
  public static synchronized void restartTsManager(int id)
  {
    if (!findPersoMode)
    {
      // Callers set restartNeeded before calling, and the flag is cleared after a restart. Because
      // this method locks the class, a caller whose flag was already cleared by another caller's
      // restart only logs "ALREADY RESTARTED" instead of restarting again.
      if (restartNeeded) {
        AppLog.log("RESTART:" + id);
        stopTsManager();
        if (stopRequested==false)
          startTsManager();
        restartNeeded=false;
      } else {
        AppLog.log("RESTART:" + id + " (ALREADY RESTARTED)");
      }
    }
  }

  /**
   * Queue size.
   * 
   * @return the int
   */
  public static int queueSize()
  {
    synchronized (pendingQueue)
    {
      return pendingQueue.size();
    }
  }

  /**
   * Take next.
   * 
   * @return the file info
   */
  public static synchronized FileInfo takeNext()
  {
    // Removes and returns the head of the queue, so files are handled first in, first out. Returns
    // null when the queue is empty, which run treats as the signal to wait.
    synchronized (pendingQueue)
    {
      if (pendingQueue.size() > 0) {
        FileInfo fi = (FileInfo) pendingQueue.get(0);
        pendingQueue.remove(0);
        return fi;
      } else {
        return null;
      }
    }
  }

  /**
   * Adds the files.
   * 
   * @param fis the fis
   */
  public static synchronized void addFiles(FileInfo[ ] fis)
  {
    synchronized (pendingQueue)
    {
      // Null entries in the array are skipped. A null array throws NullPointerException.
      for (int i = 0; i < fis.length; i++)
        if (fis[i] != null)
          pendingQueue.add(fis[i]);
    }
  }


  /**
   * Clear queue.
   */
  public static void clearQueue()
  {
    synchronized (pendingQueue)
    {
      pendingQueue.clear();
    }
  }

  /**
   * Wake up.
   */
  public synchronized void wakeUp()
  {
    // Wakes one thread waiting on this instance's monitor, so it must be called on the same worker
    // object whose waitForFiles is blocked.
    notify();
  }

  /**
   * Make path option.
   * 
   * @param path the path
   * @param html the html
   * 
   * @return the path option
   */
  static ElementOption makePathOption(String path, boolean html)
  {
    // Wraps the file path as a UTF-8 charset option, named "path", for use as a service input or
    // output.
    CharsetOption src = new CharsetOption(path, Encoding.UTF_8);
    if(!html)
      return new ElementOption(src, "path");
    return new ElementOption(src, "path");
  }

  /**
   * Wait for files.
   */
  public synchronized void waitForFiles()
  {
    try {
      AppLog.log("WAITING");
      // markIdle before blocking lets isIdle report true while every worker waits, and markBusy
      // after waking restores the count. The queue is checked only once here; run calls takeNext
      // again afterwards, so an empty queue simply leads back to this method.
      markIdle();
      if (queueSize() == 0)
        this.wait();
      markBusy();
      AppLog.log("WOKE UP");
    } catch (Exception e) {
      AppLog.log("ERROR WAITING FOR FILES IN QUEUE");
      AppLog.logException(e);
    }
  }

  /**
   * Main thread method: takes the files from the queue and extracts them
   * until a stop is requested.
   */
  public void run() {
    // Counts this worker as busy from the start. waitForFiles balances it with markIdle before
    // each wait.
    markBusy();
    
    com.garvivik.find_srv.extract.SaxTextWriter txtWriter = new com.garvivik.find_srv.extract.SaxTextWriter();
    if (!FindExtractor2.findPersoMode)
    {
      OptionValue[ ] options = new OptionValue[1];
      while (stopRequested==false) {
        FileInfo fi = takeNext();
        if (fi != null) {
          String ext;
          String opt;
          // HTML mode renders through template.htm in the base directory into a .html file. XML
          // mode asks for "search-ml" output into a .xml file and passes no options.
          if (htmlMode) {
            ext = ".html";
            opt = "html";
            options[0] = new OptionValue("template", new ElementOption(new CharsetOption(AppPaths
                .getBaseDir()
                + "template.htm", Encoding.UTF_8), "path"));
          } else {
            ext = ".xml";
            opt = "search-ml";
            options = null;
          }

          // Make output path
          int sub_id = (htmlMode) ? fi.getWordCount() : fi.getSubId();
          String path = ArchiveManager.getFilePath(fi.getKey(), ArchiveManager.getSubDir(sub_id));
          ElementOption spOut = makePathOption(path + ext, htmlMode);

          // Make input path
          File f = (File) fileMap.get(fi);
          ElementOption spIn = makePathOption(f.getAbsolutePath(), htmlMode);

          Timer timer = new Timer();
          try {
          
            AppLog.log("--\n" + "NewFindExtractor:: File ID: " + fi.getKey() + ((htmlMode)?" HTML":" XML")+ "\nFileName: " + f.getName() + 
                                " size(k)= " + f.length()+ " - START: " + (new Date()));
            currentFileName = f.getName();
           
            // Acts as a watchdog. If send has not returned after timeoutMillis (15 × 60 × 1000 =
            // 900000 ms), the timer thread adds the file to failedFiles and forces a manager
            // restart. The anonymous class keeps its own reference to the file.
            timer.schedule(new TimerTask() {
              File timedFile;
              {
                timedFile = f;
              }

              public void run()
              {
                AppLog.log("EXTRACTOR: TIME OUT OCCURED " + timedFile.getAbsolutePath());
                failedFiles.add(timedFile);
                restartNeeded = true;
                restartTsManager(0);
              }
            }, timeoutMillis);
            
            MessageSettings response = soapClient.send(spIn, spOut, opt, null, options);
            // Cancelling the timer here stops the watchdog once the reply arrives. Setting it to
            // null tells the catch and finally blocks that it has already been cancelled.
            timer.cancel();
            timer=null;
            
            AppLog.log("NewFindExtractor::" + fi.getKey() + " Reponse : " + (response.getCharsetOption().getName() == null ? "No error Message, will now verify if extract succeded " : response.getCharsetOption().getName()) + " - END: " + (new Date()));
   
            File extracted = new File(path + ext);
            // Either a missing output file or a reply with null elements counts as a failure, and
            // each cause is logged separately.
            if (!extracted.exists() || (response.getElements()==null)) // Failed case
            {
              AppLog.log("NewFindExtractor::" + fi.getKey() + " extract FAILED");
              if(!extracted.exists()){
                AppLog.log("Failed cause: The output file doesnt't exist, filePath is : " + extracted.getAbsolutePath());
              }
              if(response.getElements()==null)
              {
                AppLog.log("Failed cause: The reponse.getResutDocs() returned null");
              }
              
              failedFiles.add(f);
              // On failure, HTML mode flags the record and copies subId into the word-count field.
              // XML mode resets the record's state and marks it dirty.
              if (htmlMode) {
                fi.markFlagged();
                fi.setWordCount(fi.getSubId());
              } else { 
                fi.resetState();
                fi.markDirty();
              }
              FileStore.update(fi);
            } else { // Success case
              AppLog.log("NewFindExtractor::" + fi.getKey() + " extract SuccessFull");
              if (htmlMode) {
                fi.markFlagged();
                fi.setWordCount(0);
                FileStore.update(fi);
              } else {
                // On XML success, the intermediate XML is parsed into a .fnd text file and then
                // deleted. Size, page count and date are then taken from the source file and the
                // .fnd file.
                File out = new File(path + ".fnd");
                txtWriter.extractText(extracted, out);
                extracted.delete();
  
                fi.resetState();
                // Integer division gives whole kilobytes. For example, a 5000-byte file stores 4,
                // and the cast to int limits very large sizes.
                fi.setByteSize((int) (f.length() / 1024l));
                fi.setPageCount(countWords(out));
                fi.setSubId(0);
                fi.setDate(new Date(f.lastModified()));
                FileStore.update(fi);
              }
            }
          } catch (RemoteException re) {
            AppLog.log("NewFindExtractor:: FileId: "  + fi.getKey() + " - RMI Error : " + re.getMessage());
            AppLog.logException(re);
            timer.cancel();
            timer=null;
            if (htmlMode) {
              fi.markFlagged();
              fi.setWordCount(fi.getSubId());
              
            } else {
              
              fi.resetState();
              fi.markDirty();
            }
            FileStore.update(fi);
          } catch (ServiceException sf) {
            AppLog.log("NewFindExtractor:: FileId: "  + fi.getKey() + " - SOAP Error : ");
            AppLog.logException(sf);
            timer.cancel();
            timer = null;
              
            AppLog.log("NewFindExtractor:: FileId: "  + fi.getKey() + " RESTARTING TS ");
            restartNeeded = true;
            restartTsManager(fi.getKey());
          } catch (Exception e) {
            AppLog.log("Adding a file to Extract Failed Vector...");
            failedFiles.add(f);
            AppLog.log("NewFindExtractor::extract - Error : " + e.getMessage() + " - " + fi.getKey());
            // The timer is already null if the exception came after the reply had been received.
            if (timer != null) {
              timer.cancel();
              timer=null;
            } if (htmlMode) {
              fi.markFlagged();
              fi.setWordCount(fi.getSubId());
            } else {
              AppLog.log("NewFindExtractor:: FindFile.is_now_extracted() on fileId: " + fi.getKey());
              fi.resetState();
              fi.markDirty();
            }
            FileStore.update(fi);
            AppLog.log(" - CONTINUING - " + fi.getKey());
          } finally {
            // Cancels any watchdog still pending, so no timer thread outlives the iteration that
            // created it.
            if (timer != null) {
              timer.cancel();
            }
          }
        } else {
          waitForFiles();
        }
      }
      
      // The client is closed only after the loop ends because a stop was requested.
      soapClient.close();
      soapClient = null;
    }
    else
    {
 
      while (stopRequested == false) 
      {
        FileInfo fi = takeNext();
        if (fi != null) 
        {
          String ext  = ".xml";
          // Embedded mode produces XML output only, using the "fi_searchml" format. The timeout is
          // handed to the exporter itself.
          String opt  = "fi_searchml";
          // Output paths are derived the same way as in service mode, so the .fnd file lands in
          // the same place.
          int sub_id = (htmlMode) ? fi.getWordCount() : fi.getSubId();
          String path = ArchiveManager.getFilePath(fi.getKey(), ArchiveManager.getSubDir(sub_id));
          File f = (File) fileMap.get(fi);
          Timer timer = new Timer();
          try 
          {
            // A new exporter is built for each file from the shared configProps that loadConfig
            // filled.
            Export anExport = new Export(FindExtractor2.configProps);
            ExportResult exportResult = anExport.exportWithTimeout(f.getAbsolutePath(), path + ext, opt, timeoutMillis);
            
            AppLog.log("--\n" + "NewFindExtractor:: File ID: " + fi.getKey() + " XML"+ "\nFileName: " + f.getName() + 
                      " size(k)= " + f.length()+ " - START: " + (new Date()));
            currentFileName = f.getName();
            timer.schedule(new TimerTask() {
              File timedFile;
              {
                timedFile = f;
              }
              public void run()
              {
                AppLog.log("EXTRACTOR: TIME OUT OCCURED " + timedFile.getAbsolutePath());
                failedFiles.add(timedFile);
                restartNeeded = true;
                restartTsManager(0);
              }
            }, timeoutMillis);        

            timer.cancel();
            timer = null;
            File extracted = new File(path + ext);
            // Extraction fails if the XML file is missing or the result code differs from code0's
            // code.
            if (extracted.exists() == false || (exportResult.getCode() != ExportResult.code0.getCode()))
            {
              AppLog.log("NewFindExtractor::" + fi.getKey() + " extract FAILED");
              AppLog.log("Cause:" + exportResult.getMessage());
              failedFiles.add(f);
              fi.resetState();
              fi.markDirty();
            } 
            else 
            {
              AppLog.log("NewFindExtractor::" + fi.getKey() + " extract SuccessFull");
              File out = new File(path + ".fnd");
              txtWriter.extractText(extracted, out);
              extracted.delete();
              fi.resetState();
              fi.setByteSize((int) (f.length() / 1024l));
              fi.setPageCount(countWords(out));
              fi.setSubId(0);
              fi.setDate(new Date(f.lastModified()));
            }
            // The record is persisted for both outcomes, after its fields have been set.
            FileStore.update(fi);
          }
          catch (Exception e) 
          {
            AppLog.logException(e);
            AppLog.log("Adding a file to Extract Failed Vector...");
            failedFiles.add(f);
            AppLog.log("NewFindExtractor::extract - Error : " + e.getMessage() + " - "+ fi.getKey());
            if (timer != null) 
            {
              timer.cancel();
              timer=null;
            } 
            fi.resetState();
            fi.markDirty();
            FileStore.update(fi);
            AppLog.log(" - CONTINUING - " + fi.getKey());
          } 
          finally 
          {
            if (timer != null) 
            {
              timer.cancel();
            }
          }
        } 
        else 
        {
          waitForFiles();
        }
      }
    }
  }
  
  
  
  
  /**
   * Load config.
   * 
   * @throws FileNotFoundException the file not found exception
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private void loadConfig() throws FileNotFoundException, IOException
  {
    // The relative name is resolved against the process's working directory.
    File configFile = new File("embeded.cfg");
    // A missing or unreadable file raises InvalidParameterException, which the constructor catches
    // and logs.
    if (configFile.exists() && configFile.isFile() && configFile.canRead())
    {
      BufferedReader propReader = new BufferedReader(new FileReader(
          configFile));
      try {
        String line;
        while ((line = propReader.readLine()) != null)
          parseConfigLine(line);
      } finally {
        propReader.close();
      }
    }
    else
      throw new InvalidParameterException("Configuration file unreadable.");
  }
  
  /**
   * Parses the config line.
   * 
   * @param configLine the config line
   */
  private void parseConfigLine(String configLine)
  {
    // A '#' starts a comment that runs to the end of the line. Blank and comment-only lines add
    // nothing.
    int comment = configLine.indexOf('#');
    String pureLine;
    if (comment == -1)
      pureLine = configLine.trim();
    else
      pureLine = configLine.substring(0, comment).trim();
    if (pureLine.length() != 0)
    {
      // The first token becomes the key and the remaining tokens are joined with single spaces.
      // For example, "timeout   30  s # x" gives key "timeout" and value "30 s". A line holding
      // only a key throws NoSuchElementException, which ends loadConfig.
      StringTokenizer sTokenizer = new StringTokenizer(pureLine);
      String key = sTokenizer.nextToken();
      String value = sTokenizer.nextToken();
      while (sTokenizer.hasMoreTokens())
        value += " " + sTokenizer.nextToken();
      // If a key appears on more than one line, the later line's value replaces the earlier one.
      FindExtractor2.configProps.setProperty(key, value);
    }
  }
  
  
  /**
   * Count words.
   * 
   * @param f the f
   * 
   * @return the int
   */
  private static int countWords(File f)
  {
    // Counts whitespace-separated tokens over all lines. For example, "a b" followed by " c" gives
    // 3, and an empty file gives 0. Any error is logged and yields -1, which is then stored as the
    // page count.
    try (BufferedReader read = new BufferedReader(new FileReader(f))) {
      int count = 0;
      String line;
      while ((line = read.readLine()) != null) {
        StringTokenizer st = new StringTokenizer(line);
        count += st.countTokens();
      }
      read.close();

      return count;
    }
    catch (Exception e) {
      AppLog.logException(e);
    }
    return -1;
  }
  
  
}
