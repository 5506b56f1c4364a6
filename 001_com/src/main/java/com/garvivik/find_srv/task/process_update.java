/*
 * Wraps UpdateProcess. Each index with auto delete or auto grow is first reconciled by a
 * process_scan pass. Then a single UpdateProcess runs over all the indexes with this object's
 * diffMode and noMatchMode. The monitor record is labelled Diff, No Match or Full from those
 * flags, with diff checked first. Shutdown, summary and details are passed on to the wrapped
 * process once it exists.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.util.DirUtil;

import java.util.Vector;

public class process_update extends FindProcess {
	
	//the wrapped update process
	UpdateProcess updateProcess = null;
	
	//params
	boolean diffMode = false;
	/**
	 * Set by subclass constructors and read when execute builds the UpdateProcess.
	 */
	boolean noMatchMode = false;
	long startTime,endTime;
		
	/**
	 * Scans the indexes for changes, then runs the update process.
	 * @param indexes Vector of 'IndexEntry' objects
	 * @return always null
	 */
	@Override
	public ProcessResult execute(Vector indexes, Vector files) {
		try{
			startTime= System.currentTimeMillis();
			//scan for changes
			for(int i = 0; i < indexes.size(); i++){
				IndexEntry entry = (IndexEntry)indexes.get(i);
				if( (entry.isAutoDelete() || entry.isAutoGrow()) && !shutdownRequested){
					//run process scan
					process_scan scanner = new process_scan();
					AppLog.log("START SCAN PROCESS FOR:" + entry.getTitle());
				    scanner.scan(entry);
				    AppLog.log("END SCAN PROCESS FOR: " + entry.getTitle());					
				}
			}
			
			//std extract - updates indexes in diff mode
			updateProcess = new UpdateProcess(diffMode,noMatchMode);
			// A shutdown that came during scanning is passed on here, because shutdown only
			// reaches updateProcess once it has been created.
			if(shutdownRequested){
				updateProcess.shutdownRequested = true;
			}
			AppLog.log("PROCESS UPDATE WRAPPER: START" + indexes.size());
			ProcessResult result = updateProcess.execute(indexes,files);
			AppLog.log("PROCESS UPDATE WRAPPER: FINISHED");
			endTime = System.currentTimeMillis();
			if(diffMode){
				TaskDB.insertMonitorRecord("Diff Update",result.message+ "\nDuration : "+DirUtil.formatDuration((endTime-startTime)/1000));
			}else if(noMatchMode){
				TaskDB.insertMonitorRecord("No Match Update",result.message+ "\nDuration : "+DirUtil.formatDuration((endTime-startTime)/1000));
			}else{
				TaskDB.insertMonitorRecord("Full Update",result.message+ "\nDuration : "+DirUtil.formatDuration((endTime-startTime)/1000));
			}
		}catch(Exception e){
			AppLog.log("PROCESS UPDATE WRAPPER: EXCEPTION:");
			AppLog.logError(e);
		}
		// Returns null even on success; the wrapped result is used only for the monitor message.
		return null;
	}
	
	@Override
	public void shutdown()
	{		
		shutdownRequested = true;
		if(updateProcess != null)
		{
			updateProcess.shutdownRequested = true;
			updateProcess.shutdown();
			AppLog.log("PROCESS UPDATE: SHUTDOWN SIGNAL RECEIVED.");
		}
	}
	
	@Override
	public String getSummary() {
		// Null until execute has created the wrapped process.
		if(updateProcess != null)
		{
			return updateProcess.getSummary();
		}else return null;
	}
	
	@Override
	public String getDetails() {
		if(updateProcess != null)
		{
			return updateProcess.getDetails();
		}else return null;
	}
	
}
