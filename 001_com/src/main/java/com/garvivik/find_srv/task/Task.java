package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.index.IndexManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * One row of task_tbl: when to run (recurse, start/end date, start time, weekday d, every h hours)
 * and which process_* class to run on which indexes and resources. TaskManager starts it as a thread.
 */
public class Task extends Thread {

	/** recurse values */
	public static final int ONCE = 0;
	public static final int HOURLY = 1;
	public static final int DAILY = 2;
	public static final int WEEKLY = 3;

	/** process_id -> class process_<name> */
	public static final String[] PROCESS_NAMES = {"undefined", "update", "update_diff", "update_nomatch",
			"extract", "rebuild", "clean", "flag_failed", "optimize", "test"};

	public int taskId;
	public int processId;
	public String name;
	public int scheduleType;
	public Date lastRun;
	public String startTime;
	public String endTime;
	public Date startDate;
	public Date endDate;
	public int weekday;
	public int intervalHours;
	public boolean useFullIndex;
	public Vector indexVector;
	public boolean useOtherIndex;
	public Vector otherVector;
	public int priority;
	public ProcessResult result;

	private FindProcess process;
	private volatile boolean running;
	private boolean stopRequested;

	public Task(int taskId, int processId, String name, int scheduleType, Date lastRun, String startTime,
			String endTime, Date startDate, Date endDate, int weekday, int intervalHours, boolean useFullIndex,
			Vector indexVector, boolean useOtherIndex, Vector otherVector, int priority, ProcessResult result) {
		this.taskId = taskId;
		this.processId = processId;
		this.name = name;
		this.scheduleType = scheduleType;
		this.lastRun = lastRun;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startDate = startDate;
		this.endDate = endDate;
		this.weekday = weekday;
		this.intervalHours = intervalHours;
		this.useFullIndex = useFullIndex;
		this.indexVector = indexVector;
		this.useOtherIndex = useOtherIndex;
		this.otherVector = otherVector;
		this.priority = priority;
		this.result = result;
	}

	/** The next time the task is due, or null when it is not to run again. */
	public Date computeNextRunTime() {
		Calendar next = Calendar.getInstance();
		if (lastRun != null && scheduleType != HOURLY) {
			next.setTime(lastRun);
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		if (startDate != null && startDate.after(next.getTime()))
			next.setTime(startDate);
		setTimeOfDay(next);
		switch (scheduleType) {
		case ONCE:
			if (lastRun != null)
				return null;
			break;
		case HOURLY:
			if (lastRun != null) {
				next.setTime(lastRun);
				next.add(Calendar.HOUR_OF_DAY, Math.max(1, intervalHours));
			}
			break;
		case WEEKLY:
			// a day d outside 1..7 matches none: the week's search ends after seven days
			for (int i = 0; i < 7 && next.get(Calendar.DAY_OF_WEEK) != weekday; i++)
				next.add(Calendar.DAY_OF_MONTH, 1);
			break;
		default:
			break;
		}
		if (endDate != null) {
			Calendar last = Calendar.getInstance();
			last.setTime(endDate);
			last.set(Calendar.HOUR_OF_DAY, 0);
			last.set(Calendar.MINUTE, 0);
			last.add(Calendar.DAY_OF_MONTH, 1);
			if (!next.getTime().before(last.getTime()))
				return null;
		}
		return next.getTime();
	}

	/** Puts the start time (HH:mm) on the day, midnight when none is set. */
	private void setTimeOfDay(Calendar day) {
		String[] parts = (startTime == null || startTime.trim().length() == 0) ? new String[0] : startTime.trim().split(":");
		day.set(Calendar.HOUR_OF_DAY, parts.length > 0 ? Integer.parseInt(parts[0]) : 0);
		day.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
	}

	protected FindProcess createProcess() throws Exception {
		String processName = (processId >= 0 && processId < PROCESS_NAMES.length) ? PROCESS_NAMES[processId] : "undefined";
		return (FindProcess) Class.forName("com.garvivik.find_srv.task.process_" + processName)
				.getDeclaredConstructor().newInstance();
	}

	@Override
	public void run() {
		running = true;
		lastRun = new Date();
		AppLog.log("TASK " + taskId + " (" + name + "): STARTED");
		try {
			startProcess(createProcess());
			Vector indexes = useFullIndex ? IndexManager.listIndexes() : indexVector;
			Vector files = useOtherIndex ? IndexManager.listAllResources() : otherVector;
			ProcessResult processResult = process.execute(indexes, files);
			if (processResult != null)
				result = processResult;
		} catch (Exception e) {
			AppLog.log(e);
			result = new ProcessResult(e.toString(), null, null);
		} finally {
			saveTask();
			running = false;
			AppLog.log("TASK " + taskId + " (" + name + "): FINISHED");
		}
	}

	public boolean isRunning() {
		return running;
	}

	private synchronized void startProcess(FindProcess created) {
		process = created;
		if (stopRequested)
			process.shutdown();
	}

	/** Asks the process to stop; one that has not started yet stops at once. */
	public synchronized void shutdown() {
		stopRequested = true;
		if (process != null)
			process.shutdown();
	}

	/** Thread.destroy is gone: stops the task by interrupting it. */
	public void destroy() {
		interrupt();
	}

	public String getProcessSummary() {
		return process != null ? process.getSummary() : name;
	}

	public String getProcessDetails() {
		return process != null ? process.getDetails() : name;
	}

	public void saveTask() {
		TaskDB.saveTask(this);
	}
}
