/*
 * Update task that runs the wrapped update in no match mode.
 */
package com.garvivik.find_srv.task;

public class process_update_nomatch extends process_update {
	
	public process_update_nomatch()
	{
		super();
		this.noMatchMode = true;
	}
}
