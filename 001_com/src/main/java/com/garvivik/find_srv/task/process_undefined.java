package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;

import java.util.Vector;

public class process_undefined extends FindProcess {

	/**
	 * Default constructor
	 */
	public process_undefined() {
		AppLog.log("Creating an undefined process");
	}// end default constructor
		
	/**
	 * <code>ProcessResult</code>
	 * - contains a message telling the process is done
	 * @param indexes Vector of 'IndexEntry' objects
	 */
	@Override
	public ProcessResult execute(Vector indexes, Vector files) {
		
		return new ProcessResult("Undefined process done!", null, null);
	}
	
	@Override
	public String getSummary() {
		return "UndefinedProcess";
	}
	
	@Override
	public String getDetails() {
		return "UndefinedProcess";
	}
	
}
