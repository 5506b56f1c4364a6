/*
 * Runs scheduled tasks one at a time on its own thread. run loops while running is true: each pass
 * calls scheduleNext, then waits on the manager's monitor for up to 30 seconds. shutdown and
 * wakeForTask notify that monitor to end the wait early. scheduleNext starts only when no task is
 * still running; it prefers a task queued by wakeForTask, otherwise the earliest due task.
 * getTasks reloads from TaskDB on every call, so lookups and deletes work on newly built Task
 * objects rather than a cached list.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.error.ExceptionLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class TaskManager extends Thread {
    
    private Task nextTask    = null;
    private Task runningTask = null;
    
    private boolean running  = true;
    /**
     * Starts true and is false only while run executes, so isTerminated reports true both before
     * the thread starts and after shutdown completes.
     */
    private boolean terminated = true;
    
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    
    public TaskManager(){
        AppLog.log("TASK MANAGER: INITIALIZING");
        // Loads the tasks once only to log their count; the list is not kept.
        Vector tasks = getTasks();
        AppLog.log("TASK MANAGER: INITIALIZED ("+tasks.size()+")");
    }
    
    private Vector fetchTasks() {
        
        return TaskDB.loadTasks();
    }
    
    /**
     * Clears runningTask once its thread is no longer alive, so callers see null after a task has
     * ended.
     */
    public Task getRunningTask() {
        if (runningTask != null) 
            if (!runningTask.isAlive()) {
                // In case something went wrong and the task process stopped unexpectedly
                runningTask = null;
            }
        return runningTask;
    }
    
    public Vector getTasks() {
        return fetchTasks();
    }
    
    public Task insertTask(int processId, 
                           String name, 
                           int type,
                           java.util.Date lastExecution,
                           String startTime,
                           String endTime, 
                           java.util.Date startDate,
                           java.util.Date endDate,
                           int d, 
                           int h, 
                           boolean fullIndex, 
                           Vector pIndexes,
                           boolean useAllResources,
                           Vector sIndexes,
                           int priority) {
        return TaskDB.insertTask(processId, name, type, lastExecution, startTime, endTime, startDate, endDate, d, h, fullIndex, pIndexes, useAllResources, sIndexes, priority);
    }
    
    public void updateTask(Task targetTask, boolean updatepIndex, boolean updateSIndex) {
        TaskDB.updateTask(targetTask,updatepIndex,updateSIndex);
    }
    
    /**
     * Searches a newly loaded list, so the Task returned is a different object from the one the
     * scheduler may be running. Returns null when no id matches.
     */
    public Task findTask(int taskId) {
        Task result = null;
        Vector tasks = getTasks();
        synchronized(tasks) {
            for(int i=0;i<tasks.size() && result == null; i++) {
                Task candidate = (Task)tasks.get(i);
                if(candidate.taskId == taskId) 
                    result = candidate;
            }
        }
        return result;
    }
    
    /**
     * Returns true only when the id exists and the running task with the same id is neither
     * running nor alive. The task is then removed from the loaded list and from the database. The
     * running task is matched by id because the loaded list holds new objects.
     */
    public boolean deleteTask(int taskId) {
        boolean cannotDeleteVeryRecentlyStartedTasks = false;
        boolean canDelete = false;
        Task targetTask  = null;
        Vector tasks = getTasks();
        synchronized(tasks) {
            for(int i=0;i<tasks.size(); i++) {
                Task candidate = (Task)tasks.get(i);
                if(candidate.taskId == taskId) {
                    canDelete = true;
                    targetTask = candidate;
                    break;
                }
            }
            if (canDelete && runningTask != null)
                if (runningTask.taskId == targetTask.taskId)
                    if (runningTask.isRunning() || runningTask.isAlive())
                        cannotDeleteVeryRecentlyStartedTasks = true;
            if (canDelete && !cannotDeleteVeryRecentlyStartedTasks) {
                AppLog.log("TASK MANAGER: TASK DELETED");
                tasks.remove(targetTask);
                TaskDB.deleteTask(targetTask);
            }
            else if (cannotDeleteVeryRecentlyStartedTasks)
                AppLog.log("TASK MANAGER: TASK RUNNING CANNOT DELETE");
        }
        return canDelete && !cannotDeleteVeryRecentlyStartedTasks;
    }
    
    /**
     * Clears running and notifies under the same monitor that run holds. A run loop waiting in
     * wait(30000) therefore wakes at once, sees running false and moves to the shutdown phase.
     */
    public synchronized void shutdown() {
        AppLog.log("TASK MANAGER: SHUTTING DOWN");
        running = false;
        AppLog.log("TASK MANAGER: WAKING UP.");
        notify();
        AppLog.log("TASK MANAGER: WOKE UP.");
    }
    
    @Override
    public synchronized void run() {
        terminated = false;
        
        while (running) {
            scheduleNext();
            try {
                AppLog.flush();
                AppLog.log("TASK MANAGER: zzz....  " + timeFormat.format(new Date(System.currentTimeMillis())));
                if (running) wait(30000L);
            }catch (InterruptedException e){
                ExceptionLogger.logException(e);
            }
        }
        AppLog.log("TASK MANAGER: EXECUTING SHUTTING DOWN");
        if (runningTask != null)
            if (runningTask.isRunning()) {
                runningTask.shutdown();
                long startTime = System.currentTimeMillis();
                // give the task up to 120 seconds to stop before destroying it
                while (runningTask.isRunning() && runningTask.isAlive()) {
                    try {
                        AppLog.log("TASK MANAGER: WAITING FOR TASK TO FINISH");
                        sleep(500);
                    } catch (InterruptedException e) {
                        ExceptionLogger.logException(e);
                    }
                    // Elapsed time is compared in whole seconds with checks every 500 ms, so
                    // destroy is called on the first check after more than 120 seconds.
                    if ((System.currentTimeMillis() - startTime)/1000 >  120) {
                        AppLog.log("TASK MANAGER:KILLING THE PROCESS");
                        runningTask.destroy();
                        break;
                    }
                }
            }
        AppLog.log("TASK MANAGER: FINISHED AND SHUT DOWN COMPLETE");
        terminated = true;
    }
    
    
    /**
     * A task that still reports running but whose thread has died is logged as a probable crash
     * and cleared. A queued nextTask is started without checking its schedule. Otherwise, among
     * tasks whose next run time is at or before now, the earliest wins: with tasks due at 10:00
     * and 09:30 and the time 10:05, the 09:30 task starts. On a tie, the first task found is kept.
     */
    public void scheduleNext(){
        boolean anyTasksRunning = false;
        if (runningTask != null)
            if (runningTask.isRunning() && runningTask.isAlive()) {
                anyTasksRunning = true;
            }
            else {
                if (runningTask.isRunning() && !runningTask.isAlive()) AppLog.log("THERE IS A TASK RUNNING THAT IS DEAD (PROBABLE CRASH DURING EXECUTION)");
                anyTasksRunning = false;
                runningTask = null;
            }
        if (!anyTasksRunning) {
            if (nextTask != null) {
                AppLog.log("TASK MANAGER: STARTING QUEUED TASKED");
                nextTask.start();
                runningTask = nextTask;
                nextTask = null;
            }
            else {
                Vector tasks = getTasks();
                
                Task candidateTask = null;
                for (int i=0;i<tasks.size(); i++) {
                   Task  targetTask = (Task)tasks.get(i);
                   if (targetTask.computeNextRunTime() != null)
                     if (targetTask.computeNextRunTime().compareTo(new Date(System.currentTimeMillis()))<=0) {
                         if (candidateTask == null) {
                             candidateTask = targetTask;
                         }
                         else {
                             if (targetTask.computeNextRunTime().compareTo(candidateTask.computeNextRunTime()) < 0 ) {
                                 candidateTask = targetTask;
                             }
                         }
                     }
                }
                if (candidateTask != null) {
                    AppLog.log("TASK MANAGER: STARTING SCHEDULED TASK: "+candidateTask.computeNextRunTime());
                    candidateTask.start();
                    runningTask = candidateTask;
                }
            }
       }       
    }
    
    public boolean isTerminated() {
        return terminated;
    }
    
    /**
     * Queues the task for the next scheduleNext pass and wakes the run loop. If a task is still
     * running, the queued one waits until that task finishes. A later call replaces an earlier
     * queued task.
     */
    synchronized public void wakeForTask(int taskId){
        Task t = findTask(taskId);
        if (t != null) {
            nextTask = t;
            AppLog.log("WAKING UP TASK MANAGER FOR TASK:"+taskId);
            notify();
        }
        else
            AppLog.log("CAN'T FIND THE TASK");
    }
    
    public void stopTask(int taskId){
        // Copying runningTask into a local ensures the null check, the id check and the shutdown
        // call all use the same object. Ids other than the running task's are ignored.
        Task task = runningTask;
        if (task != null && task.taskId == taskId) {
            task.shutdown();
        }
    }
    
    public String  getRunningTaskName() {
        Task task = runningTask;
        if (task != null)
            return task.getProcessSummary();
        else 
            return null;
    }
    public String  getRunningTaskInfo() {
        Task task = runningTask;
        if (task != null)
            return task.getProcessDetails();
        else 
            return null;
    }
}
