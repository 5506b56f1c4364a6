/*
 * Runs one archive cleanup pass: ArchiveManager.cleanUnusedArchives deletes unused archive files
 * and returns how many it removed, and that count goes to the monitor log with the elapsed time in
 * whole seconds.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.util.DirUtil;

import java.util.Vector;

public class process_optimize extends FindProcess {
	
	@Override
	public ProcessResult execute(Vector indexes, Vector files) {
		long startTime = System.currentTimeMillis();
		int deleted = ArchiveManager.cleanUnusedArchives();
		long endTime = System.currentTimeMillis();
		TaskDB.insertMonitorRecord("Optimize","The process optimize deleted "+deleted+" useless archive file(s).\nDuration : "+DirUtil.formatDuration((endTime-startTime)/1000));
		return null;
	}
	
	@Override
	public String getSummary() {
		return "ProcessOptimize";
	}// end getSummary
	
	@Override
	public String getDetails() {
		return "ProcessOptimize";
	}
	
}
