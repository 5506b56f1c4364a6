package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;

import java.util.Vector;

public class process_test extends FindProcess {

	
	/**
	 * Waits until a shutdown is requested.
	 * @param indexes Vector of 'IndexEntry' objects
	 * @return <code>ProcessResult</code> with the number of seconds waited
	 */
	@Override
	public ProcessResult execute(Vector indexes, Vector files) {
		int seconds = 0;
		
		try {
			
			while (!shutdownRequested) {
				seconds++;		
				try{
					Thread.sleep(1000);
					AppLog.log("doing something");
				} catch (Exception e) { AppLog.logError(e); }
			}
			AppLog.log("PROCESS TEST: SHUTTING DOWN.");
			String updateError = null;
			if( updateError.compareTo("") == 0){

			};
	
		} catch (Exception e) {
			AppLog.log("PROCESS TEST: EXCEPTION CAUGHT.");
			AppLog.logError(e);
		}
		
		AppLog.log("PROCESS TEST: FINISHED.");
		
		return new ProcessResult("finished after "+seconds+" sec.", null, null);
	}
	
	@Override
	public String getSummary() {
		return "TestProcess";
	}
	
	@Override
	public String getDetails() {
		return "TestProcess";
	}
	
}
