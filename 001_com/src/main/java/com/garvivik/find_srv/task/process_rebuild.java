/*
 * Completes a fast rebuild for each given index. Each resource's documents are first removed from
 * the differential index. The fast entry is then renamed, its physical indexes and resources move
 * to the renamed entry, and the fast entry is deleted. The renamed entry's main index is then
 * filled from the document store in chunks through one writer. The renamed entries are returned in
 * the result.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.index.FindIndexReader;
import com.garvivik.find_srv.index.FindIndexWriter;
import com.garvivik.find_srv.index.IndexDao;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.Indexer;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.util.DirUtil;
import com.garvivik.find_srv.util.FindProperties;

import java.util.Enumeration;
import java.util.Vector;

public class process_rebuild extends FindProcess {

	/**
	 * deleteDocuments makes a new Indexer for each resource, and getDetails reports its last file
	 * name while the rebuild runs.
	 */
	Indexer indexUpdater = null;

	/**
	 * Size of each fetch of records to index: the find_load_chunk property when set, else 500; a
	 * non-numeric value makes parseInt throw during class initialisation.
	 */
	protected final static int loadChunk = FindProperties.load().getProperty("find_load_chunk") == null ? 
			500 :	Integer.parseInt(FindProperties.load().getProperty("find_load_chunk"));
	
	private Enumeration filterFiles(FileRecord[] files, boolean isIndexed){
		Vector v = new Vector();
		for(int i=0; i<files.length; i++){
				if(files[i].isIndexed() == isIndexed){
					v.add(files[i]);
				}
		}
		return v.elements();
	}
	
	/**
	 * Does nothing when the differential id is 0. The reader is released in finally before the
	 * refresh, and errors are only logged, so the remaining resources are still processed.
	 */
	private void deleteDocuments(IndexEntry indexEntry, SearchHit subIndex){
		AppLog.log("process_rebuild::deleteDocuments - ");
		indexUpdater = new Indexer();
		FindIndexReader reader;
		int diffIndexId = indexEntry.getDifferentialIndexId();
		int fastIndexId = subIndex.getDocNumber();
		
		try{
			//Delete the indexed files if any
			if(diffIndexId != 0){ 
				reader = IndexManager.getReader(diffIndexId);
				try{
					indexUpdater.deleteBySubId(subIndex.getDocNumber(),reader);
				}finally{
					IndexManager.releaseReader(reader);
				}
				IndexManager.refreshIndex(diffIndexId);
			}			
		}catch(Exception e){
			AppLog.logError(e);
		}						
	}
	
	private void indexFiles(IndexEntry indexEntry, boolean isDiff){
		AppLog.log("\n\nprocess_rebuild::index - diff:" + isDiff);
		
		if(indexUpdater == null){
			indexUpdater = new Indexer();
		}
		
		FindIndexWriter writer = null;
		boolean ramModeLoaded = false;
		int mainIndexId = indexEntry.getIndexNo();
		int diffIndexId = indexEntry.getDifferentialIndexId();
		AppLog.log("index:" + mainIndexId + " -> diff:" +diffIndexId );
		
		try{
			// The index is reloaded from disk before writing and put back in RAM afterwards, on
			// success and in the catch block alike.
			if (indexEntry.isInMemory()){
				AppLog.log("The index " + indexEntry.getIndexNo() + " is RAM based.\n----> Must be reloaded it on disk.\nReloading ...");
				IndexManager.reloadIndex(indexEntry.getIndexNo(),false);        
				ramModeLoaded = true;
			}
			
			FileRecord[] documents = DocumentStore.getFilesToIndex(mainIndexId, loadChunk);
			Vector newFiles = null;
			Vector indexedFiles = null;
			// Ends when a fetch returns no records or a shutdown is requested; on shutdown the
			// current chunk is not marked indexed.
			while (documents.length > 0 && !shutdownRequested){

				Vector vecUnextracted = null;
				newFiles = new Vector();
				indexedFiles = null;

				for(int i=0; i < documents.length && !shutdownRequested ; i++){
					FileRecord item = documents[i];
					try {
						AppLog.log(" - " + item.getName());
						if(item.isIndexed()){
							if (indexedFiles == null) indexedFiles = new Vector();
							indexedFiles.add(item);
						}else{
							newFiles.add(item);
						}								
					}catch(Exception e){
						AppLog.log("ERROR INDEXING FILE : " + item.getName());
						AppLog.logError(e);
					}
				}

				if((newFiles != null || indexedFiles != null) && !shutdownRequested ){

					// Opened once, on the first chunk. If isDiff is set but there is no
					// differential index, writer stays null, and chunks are only marked indexed.
					if (writer == null){
						if (isDiff && diffIndexId != 0){
							writer = IndexManager.getWriter(diffIndexId,false);
						}else if (!isDiff){
							writer = IndexManager.getWriter(mainIndexId,false);
						}
					}

					if (writer != null){
						if (indexedFiles != null){
							indexUpdater.indexFiles(indexedFiles, writer, isDiff);
						}
						if (newFiles != null && newFiles.size() > 0){
							indexUpdater.indexFiles(newFiles, writer, isDiff);
						}
					}

				}
				if(!shutdownRequested){

					DocumentStore.markFilesIndexed(documents);
					documents = DocumentStore.getFilesToIndex(mainIndexId, loadChunk);
				}					
			}		

			// Released once, after every chunk has been handled.
			if (writer != null) {
				AppLog.log("Index::END");
				IndexManager.releaseWriter(writer);
				writer = null;
			}
			
			if (ramModeLoaded){
				AppLog.log("The index " + indexEntry.getIndexNo() + " was RAM based.\n----> Must be reloaded in RAM.\nReloading ...");
				IndexManager.reloadIndex(indexEntry.getIndexNo(),true);        
				ramModeLoaded = false;
			}
			
		}catch(Exception e){
			// On failure the writer is released and a RAM index is restored, with errors in that
			// cleanup logged on their own.
			AppLog.logError(e);
			AppLog.log("Unable to get a writer for subindex : " + mainIndexId);
			try{
				if (writer != null) IndexManager.releaseWriter(writer);
				if (ramModeLoaded) IndexManager.reloadIndex(indexEntry.getIndexNo(),true);
			}catch(Exception e2){
				AppLog.logError(e2);
			}
		}

	}

	/**
	 * <code>ProcessResult</code> - contains the rebuilt indexes
	 * @param indexes Vector of 'IndexEntry' objects
	 */
	@Override
	public ProcessResult execute(Vector indexes, Vector files) {
		long startTime = System.currentTimeMillis();
		AppLog.log("process_rebuild::runProcess has started");

		//Returned vector
		Vector validIndexes = new Vector();

		for (Enumeration e = indexes.elements(); e.hasMoreElements(); ) {

			IndexEntry fastIndexEntry = (IndexEntry) e.nextElement();
			int fastIndexEntryId = fastIndexEntry.getIndexNo();
			Vector subIndexes = IndexManager.getIndexResources(fastIndexEntryId);
			//Init the fast rebuild physical indexes for new indexes
			IndexManager.restoreResources(fastIndexEntryId);
			//Read through the subindex
			AppLog.log("NBR OF SUBINDEX = "+subIndexes.size() + " for index = " + fastIndexEntryId);
			Enumeration enumSub = subIndexes.elements();

			while(enumSub.hasMoreElements()){
				AppLog.log("enumSub.hasMoreElements()");
				deleteDocuments(fastIndexEntry,(SearchHit)enumSub.nextElement());
			}

			//RENAME FAST REBUILD INDEX
			IndexEntry indexEntry = IndexManager.renameIndex(fastIndexEntry,fastIndexEntry.getTitle());
			//Make the physical index on the fastIndex point to the indexEntry
			IndexDao.movePhysicalIndexReferences(fastIndexEntry.getIndexNo(),indexEntry.getIndexNo());
			//ADAPT AND DELETE FAST REBUILD INDEX
			IndexManager.adoptResources(indexEntry.getIndexNo());
			// Deleted only after its physical indexes and resources have moved. Indexing then uses
			// isDiff false, so the renamed entry's main index is written.
			IndexManager.deleteIndex(fastIndexEntryId);
			indexFiles(indexEntry,false);
			// Stats are computed after indexing, so they cover every added document.
			validIndexes.add(indexEntry);
			//Must compute the index stats after indexing all
			IndexManager.updateStats(indexEntry.getIndexNo());

		}


		String tInfo = "";
		String indexName = "";
		// Only the first index's title is reported, even when several are rebuilt.
		if(indexes.size() > 0){
			indexName = ((IndexEntry)indexes.get(0)).getTitle();
		}else{
			indexName = "[No index specified, check the task]";
		}
		tInfo = "The process rebuilded the index "+indexName+".\n";
		long endTime = System.currentTimeMillis();
		TaskDB.insertMonitorRecord("Fast Rebuild",tInfo+"Duration : "+DirUtil.formatDuration((endTime-startTime)/1000));
		return new ProcessResult("", validIndexes, null);
	}// end execute


	/**
	 * Show rebuild
	 */
	@Override
	public String getSummary()	{
		return Messages.getMessage("FIND_PROGRESS_REBUILD");
	}

	/**
	 * details
	 */
	@Override
	public String getDetails()	{
		// Empty before any resource has been processed.
		if (indexUpdater != null) {
			return indexUpdater.getLastFileName();
		}
		else {
			return "";
		}
	}

}
