package com.garvivik.find_srv.task;

import java.util.Vector;

/** A job that a task runs: the process_* classes. */
public abstract class FindProcess {

	/** Set when the task is asked to stop; the process checks it between steps. */
	protected boolean shutdownRequested = false;

	/**
	 * Runs the job.
	 * @param indexes the task's indexes ('IndexEntry' objects)
	 * @param files the task's resources ('SearchHit' objects)
	 */
	public abstract ProcessResult execute(Vector indexes, Vector files);

	public abstract String getSummary();

	public abstract String getDetails();

	public void shutdown() {
		shutdownRequested = true;
	}
}
