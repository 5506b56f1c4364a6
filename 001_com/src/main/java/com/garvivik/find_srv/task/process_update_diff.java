/*
 * Update task that runs the wrapped update in diff mode.
 */
package com.garvivik.find_srv.task;

public class process_update_diff extends process_update {
	
	public process_update_diff()
	{
		super();
		this.diffMode = true;
	}
}
