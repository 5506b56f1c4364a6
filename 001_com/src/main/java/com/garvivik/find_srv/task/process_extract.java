package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.extract.Extractor;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.ArchiveRecord;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.util.DirUtil;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class process_extract extends FindProcess{
	ArchiveRecord archiver;
	
	/** The number of files to be extracted at each loop of the 
	 *  HTML extract.
	 *  SET these two values according to the server's performance. */
	protected final static int chunkSize = 500; 

	/** The number of files to be extracted at the same time 
	 *  SET these two values according to the server's performance. */
	protected final static int threadCount = 4;
	
	Vector extractors = new Vector();
	Extractor extractor = null;
	int failedCount = 0;
	int fileCount = 0;
	long startTime, endTime;
	/**
	 * Shuts down the current process.
	 */
	@Override
	public void shutdown() {
		AppLog.log("process_extract::shutDown()...");
		shutdownRequested = true;
		try{
			Extractor.stopTsManager();
		}catch(Exception e){
			AppLog.log("process_extract::Problem closing the Extractor.\nClosing anyway...");
		}
		
	}// end shutdown

	/**
	 * Executes the current process.
	 * @param indexes Vector containing the IndexEntry's to process
	 */	 
	@Override
	public ProcessResult execute(Vector indexes, Vector files) {
		startTime = System.currentTimeMillis();
		
		//For each specified indexEntries
		for (Enumeration e = indexes.elements(); e.hasMoreElements() && !shutdownRequested; ) {
			//For each subIndex
			IndexEntry indexEntry = (IndexEntry)e.nextElement();
			Enumeration enumSub = IndexManager.getIndexResources(indexEntry.getIndexNo()).elements();			

			try{
				//Initialise the threads
				Extractor.init();
				//Start the threads
				Vector threads = new Vector();
				for(int i = 1; i <= threadCount; i++){
					Extractor ex = new Extractor(true);
					extractor = ex;
					Thread thread = new Thread(ex);
					thread.start();
					threads.add(thread);
					//Put the extractor to the extractors vector
					this.extractors.add(ex);
				}//End of for
				while(enumSub.hasMoreElements() && !shutdownRequested){
					extractSubIndex(((SearchHit)enumSub.nextElement()).getDocNumber());
				}//End of while
				//Signal that we will not feed the extractor anymore
				Extractor.stop();
				//Make sure that all the threads are awake
				for(int i = 0; i < extractors.size(); i++){
					((Extractor)this.extractors.get(i)).wakeUp();
				}//End of for
				//Wait for the threads to end, each once its file in hand is done
				for(int i = 0; i < threads.size(); i++){
					((Thread)threads.get(i)).join();
				}//End of for
			}catch(Exception ex){
				AppLog.log("process_extract:: An error has occured on runProcess");
				AppLog.logError(ex);
			}
			
			// Zip the failed files once the full entry is done
			if(extractor != null){
				AppLog.log("NOW zipping " + extractor.failedFiles.size() + " Extract Failed files.");
				ArchiveManager.archiveFailedFiles(extractor.failedFiles,indexEntry.getIndexNo());
				failedCount += extractor.failedFiles.size();
				extractor.failedFiles.clear();
			}
		}//end of for indexes		
		
		
		endTime = System.currentTimeMillis();
		TaskDB.insertMonitorRecord("Extract HTML","The task attempted to extract " + fileCount  +" file(s), " + (fileCount-failedCount) + " file(s) were successfull and " + failedCount + " file(s) failed.\n" + "Duration: " + DirUtil.formatDuration((endTime-startTime)/1000));
		return null;
	}// end execute
	
	/**
	 *Extract each filepackage for the specified subindex.
	 *During one Extract cycle, a new archiver is instanciate. When the folder is full,
	 *all the extracted file are zipped into the current archive, the folder is 
	 *cleared and a new archive is created <code>ArchiveManager.addArchive()<code>.
	 *@param subIndexNo The primary key of the subindex for which its documents will be extracted.
	 */
	private void extractSubIndex(int subIndexNo){
		AppLog.log("process_extract::HTML Extract STARTED for subIndex no " + subIndexNo + " -> " + new Date().toString());
		Hashtable tableId = new Hashtable();
		Hashtable fileMap = new Hashtable();
		FileRecord files[] = null;
		try{
			boolean extractStop = false;
			while (!extractStop){
				if(!shutdownRequested){
					//Check if Extractor is free
					if(!Extractor.isIdle()){
						try{
							Thread.sleep(1000);
						}catch(Exception e){
							AppLog.log("process_extract:: EXCEPTION WHILE SLEEPING");
							AppLog.logError(e);
						}
						continue;			
					}//End of if
					//When the extractor is ready to receive a new package of files
					if(files != null){
						//Record the archive of each extracted file of the previous package
						for(int i = 0;i < files.length; i++){
							if(files[i] != null && files[i].isExtracted()){
								if(files[i].getLevel() == files[i].getSubId()){
									files[i].setSubId(0);
									DocumentStore.updateArchiveId(0,files[i].getId());
								}
								else{
									files[i].setSubId(archiver.getId());
									DocumentStore.updateArchiveId(archiver.getId(),files[i].getId());
								}
							}//end of if
						}//end of for
						//Test if the temporary folder is full
						if(isFolderFull()){
							zipAndClear();
							createArchiver();
						}//end of if
					}else{
						//create an archiver
						createArchiver();
					}//end of if-else(files not null)

					//Get a chunk of file
					files = DocumentStore.getSubIndexFilesToExtract(subIndexNo,chunkSize);
					//Give the file to the Extractor 
					AppLog.log("------------------------------------------");
					AppLog.log("Number of files to be HTML Extracted = " + files.length);
					AppLog.log("------------------------------------------");
					fileCount += files.length;
					
					for(int i = 0 ; i<files.length;i++ ){
						AppLog.log("process_extract::Another file to_be_Extracted : " + files[i].getName());
						Integer csrFolderId = new Integer(files[i].getFolderId());
						String fileName = files[i].getName();
						// the html goes to the temp folder first (html archive 0), as the update's texts do
						files[i].setSubId(0);
						if (tableId.containsKey(csrFolderId)){
							//retrieve the folder of the CSR
							String dir = ((String) tableId.get(csrFolderId)) + fileName;
							fileMap.put(files[i],new File(dir));
						}else{
							String dir = DocumentStore.getFolderPath(csrFolderId);
							tableId.put(csrFolderId,dir);
							String name = dir + fileName;
							fileMap.put(files[i], new File(name));
						}//end of if-else
					}//end of for
					Extractor.fileMap = fileMap;
					if(files.length > 0){
						Extractor.addFiles(files);
						//Wake up all the threads
						for(int i = 0; i < extractors.size(); i++){
							((Extractor)extractors.get(i)).wakeUp();
						}//End of for
						//Sleep to be sure that all the threads go into the "wait" mode
						Thread.sleep(1500);
					} else{
						extractStop=true;
					}//end of if-else

				}else{// if shutdown requested
					extractStop = true;
				}
			}//end of while(extract cycle)
			//Record the archive of the files of the last package and
			//archive what is left in the temporary folder
			for(int i = 0;files != null && i < files.length; i++){
				if(files[i] != null && files[i].isExtracted()){
					files[i].setSubId(archiver.getId());
					DocumentStore.updateArchiveId(archiver.getId(),files[i].getId());
				}//end of if
			}//end of for
			zipAndClear();			
		}catch(Exception e){
			AppLog.log("process_extract::Extract HTML error : ");
			AppLog.logError(e);
		}
		AppLog.log("process_extract::HTML extract FINISH for subIndex no" + subIndexNo  + " -> " + new Date().toString());
	}
	
	/**
	 * This method instanciate a new archive of the folder by calling
	 * <code>ArchiveManager.addArchive()</code>.
	 */
	private void createArchiver(){
		// the converted files go to the temp folder, which an update removes
		ArchiveManager.getTempDir().mkdirs();
		archiver = ArchiveManager.addArchive(ArchiveManager.TYPE_HTML_ZIP,0);
	}
	
	/**
	 * Check the size of the temporary folder to see if it's full or not.
	 * @return true if the number of files in the temp folder is bigger or equal
	 * to the limit set, false otherwise.
	 */
	private boolean isFolderFull(){
		if(ArchiveManager.getTempDir().listFiles().length >= 10000){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Get the files contain in the temp folder and compress them with the current
	 * <code>archiver<code>, then clear the folder.
	 */
	private void zipAndClear(){
		if(archiver != null){
			File folderDir = ArchiveManager.getTempDir();
			File[] listfiles = folderDir.listFiles();
			AppLog.log("Nbr to Zip = " +listfiles.length);
			ArchiveManager.addFilesToArchive(listfiles,archiver);
			DirUtil.clearDirectory(folderDir);
		}
	}
	
	/**
	 * Gives a short description of the current process.
	 * @return summary
	 */
	@Override
	public String getSummary()	{
		return "ProcessExtract";
	}// end getSummary

	/**
	 * Gives details about the progress of the process.
	 * @return summary
	 */
	@Override
	public String getDetails()	{
		return "ProcessExtract";
	}


}
