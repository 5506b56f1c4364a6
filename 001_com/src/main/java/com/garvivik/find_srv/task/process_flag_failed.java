/*
 * Prepares failed extractions for another attempt. Each given index and each of its resources is
 * flagged through IndexManager, then every file record of each resource is checked. A record whose
 * extraction failed and whose name does not end with an excluded entry is reset to level 0 with
 * its extract state cleared. A record marked extracted but still holding subId 0 loses its
 * extracted mark. A changed record is written back once, and a monitor record reports the count
 * and the run time.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.util.DirUtil;
import com.garvivik.find_srv.util.FindProperties;

import java.util.Enumeration;
import java.util.Vector;

public class process_flag_failed extends FindProcess{
	/**
	 * Counts only records reset by the retry branch, and this count is what the monitor record
	 * reports.
	 */
	int flaggedCount = 0;
	long startTime, endTime;
	
	@Override
	public ProcessResult execute(Vector indexes, Vector files){
		startTime = System.currentTimeMillis();
		
		//For each specified indexEntries
		for (int i = 0; i < indexes.size(); i++){
			
			//Set index as up to date
			IndexEntry indexEntry = (IndexEntry) indexes.elementAt(i);
			indexEntry.setToBeMatched(true);
			IndexManager.setIndexFlag(true, indexEntry.getIndexNo());
							
			//For each subIndex
			Vector subIndexes = IndexManager.getIndexResources(((IndexEntry) indexes.elementAt(i)).getIndexNo());
			for (int j=0; j<subIndexes.size(); j++){
				SearchHit hit = (SearchHit) subIndexes.elementAt(j);
				hit.setFlagged(true);
				IndexManager.setIndexOption(true, hit.getDocNumber());
				
				//for all document records
				FileRecord[] fileRecords = DocumentStore.getFiles(hit.getDocNumber());				
				for (int k=0; k<fileRecords.length; k++){
					
					// Lets both branches below change the same record while it is still stored
					// only once.
					boolean updated = false;
					
					// Retry extraction
					if (fileRecords[k].isExtractFailed() && isAllowedFile(fileRecords[k])){
						// Level 0, the dirty mark and the cleared extract state return the record
						// to an unextracted state before its failure flag is dropped.
						fileRecords[k].setLevel(0);
						fileRecords[k].markDirty();
						fileRecords[k].resetExtractState();
						fileRecords[k].setExtractFailed(false);
						updated = true;
						flaggedCount++;
					}
					
					// Reset Extract flag in case it's been archived and not even started
					if (fileRecords[k].getSubId() == 0 && fileRecords[k].isExtracted()){
						// An extracted record with subId 0 has no archive recorded for its output,
						// so its extracted mark is cleared.
						AppLog.log("\tHTML has failed on : " + fileRecords[k].getName() + ", reseting HTMLED flag to false");
						fileRecords[k].clearExtracted();
						updated = true;
						if (!updated){
							flaggedCount++;
						}
					}
					
					// Store file record if updated by one of the two above operations
					if (updated){
						DocumentStore.updateFile(fileRecords[k]);
					}
					
				}// end for fileRecords
			}// end for subIndexes
		}// end for indexes		

		endTime = System.currentTimeMillis();
		TaskDB.insertMonitorRecord("Retry Failed Extraction", 
			"The task setted " + flaggedCount + " extract failed file(s) ready to be re-extracted." + "\nDuration : "+DirUtil.formatDuration((endTime-startTime)/1000));
		return null;
	}
	
	/**
	 * Rejects a record whose name ends with any excluded entry, compared case-insensitively; e.g.
	 * with entry ".TMP", "notes.tmp" is rejected. An empty exclusion list allows every file.
	 */
	private boolean isAllowedFile(FileRecord fr)
	{
		Enumeration excluded = FindProperties.getExcludedFolders().elements();
		boolean allow = true;
		String frname = fr.getName();
		while (excluded.hasMoreElements()) {
			String nextToExcludeName = (String) excluded.nextElement();
			if (frname.toLowerCase().endsWith(nextToExcludeName.toLowerCase())){
				allow = false;
			}
			
		}
		return allow;
	}
	
	@Override
	public String getSummary() {
		return "ProcessFlagFailed";
	}
	
	@Override
	public String getDetails() {
		return "ProcessFlagFailed";
	}
	
}
