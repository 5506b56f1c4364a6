/*
 * Keeps a registry of scheduler jobs keyed by job id, with one background thread that polls them
 * on a fixed interval through a subclass. The first addJob call starts the thread and a JVM
 * shutdown hook, and later calls only wake the thread. While the registry is empty the thread
 * waits; otherwise each cycle sleeps pollInterval seconds, copies the registry into
 * jobsByIdSnapshot and calls listAndNotify. submitJob limits how many scheduler-specific
 * submissions run at once, using a counter guarded by submissionLock. A Spring ContextClosedEvent
 * or the shutdown hook stops the loop, and the hook also calls killRunningJobs.
 */
package org.cyrelin.workflow.cluster;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyrelin.workflow.execution.ExecutionException;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;

/**
 * Tracks jobs submitted to a cluster scheduler.
 *
 */
public abstract class ScheduledJobTracker<TM extends ScheduledTaskMonitor> implements Runnable, ApplicationListener<ContextClosedEvent>
{
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * Synchronized because submitting threads add monitors while the tracker thread reads the map.
     */
    protected Map<String, TM> jobsById = Collections.synchronizedMap(new HashMap<String, TM>());
    /**
     * Copy of jobsById that is refreshed before each listAndNotify call, so subclasses can iterate
     * it without holding the registry lock.
     */
    protected Map<String, TM> jobsByIdSnapshot = new HashMap<String, TM>();
    /**
     * shutdown ends the polling loop and makes submitJob reject new jobs; shutdownComplete is set
     * when run() exits and is announced with notifyAll on this object.
     */
    protected volatile boolean shutdown;
    protected volatile boolean shutdownComplete;
    private Thread trackerThread;
    private Thread shutdownHook;

    /**
     * Seconds between polls.
     */
    private int pollInterval = 30;
    
    protected String queue;
    protected String account;
    protected Integer maximumWallTime;

    private Object submissionLock = new Object();
    private int maximumSimultaneousSubmitProcesses = 10;
    private volatile int activeSubmitProcesses = 0;
    
    protected abstract String getSchedulerSystemName();

    public int getPollInterval()
    {
        return pollInterval;
    }

    /**
     * A null value keeps the current interval, and values below one become one, e.g. 0 becomes 1.
     */
    public void setPollInterval(Integer pollInterval)
    {
        if (pollInterval != null)
        {
            if (pollInterval < 1)
            {
                logger.warn("Poll interval must be one second or longer.");
                pollInterval = 1;
            }
            this.pollInterval = pollInterval;
        }
    }
    
    /**
     * Caps how many threads may be inside schedulerSpecificSubmitJob at once; null is ignored and
     * values below one become one.
     */
    public void setMaximumSimultaneousSubmitProcesses(Integer maximumProcesses)
    {
        if (maximumProcesses != null)
        {
            if (maximumProcesses < 1)
            {
                logger.warn("Maximum number of simultaneous submission processes must be at least one.");
                maximumProcesses = 1;
            }
            
            this.maximumSimultaneousSubmitProcesses = maximumProcesses;
        }
    }
    
    public String getQueue()
    {
        return queue;
    }

    public void setQueue(String queue)
    {
        // A blank or whitespace-only value becomes null, so subclasses need to test only for null.
        this.queue = StringUtils.trimToNull(queue);
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = StringUtils.trimToNull(account);
    }

    public Integer getMaximumWallTime()
    {
        return maximumWallTime;
    }

    public void setMaximumWallTime(Integer maximumWallTime)
    {
        this.maximumWallTime = maximumWallTime;
    }
    
    /**
     * Synchronized on this so that notifyAll is legal and two first calls cannot both start a
     * thread. A monitor that reuses a job id replaces the earlier entry.
     */
    public synchronized void addJob(TM monitor) throws SubmissionFailureException
    {
        // The map is keyed by job id, so a monitor without one cannot be tracked.
        if (monitor.getJobId() == null)
            throw new SubmissionFailureException(monitor.getTask(),
                                                 "TaskMonitor has no job id set. Cannot track jobs without a job number.");
        
        jobsById.put(monitor.getJobId(), monitor);
        logger.debug("Added monitor for job " + monitor.getJobId() + " to job tracker.");

        // A running thread may be waiting for the registry to fill; notifyAll wakes it.
        if (trackerThread != null)
            notifyAll();
        else
        {
            // Subclass hook that gets the first monitor before the flags are reset and the thread
            // is created.
            startingUp(monitor);
            
            shutdown = false;
            shutdownComplete = false;

            // The name includes the scheduler name from the subclass; the priority is set to 6.
            trackerThread = new Thread(this, getSchedulerSystemName() + " JobTracker");
            trackerThread.setPriority(6);
            trackerThread.start();
            
            shutdownHook = new TrackerShutdownHook();
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        }
    }
    
    protected void startingUp(TM monitor)
    {
    }

    @Override
    public void onApplicationEvent(ContextClosedEvent event)
    {
        // The interrupt breaks the thread out of wait or sleep, and run's catch then also sets
        // shutdown.
        if (trackerThread != null && trackerThread.isAlive())
        {
            logger.debug("Application context closed. Shutting down JobTracker.");
            shutdown = true;
            trackerThread.interrupt();
        }

        // removeShutdownHook throws IllegalStateException if the JVM is already shutting down.
        try
        {
            // If the context has been closed, obviously the shutdown
            // hook registered above is now pointless.
            if (shutdownHook != null)
                Runtime.getRuntime().removeShutdownHook(shutdownHook);
        }
        catch (IllegalStateException ex)
        {
            // If the exception is thrown this means the JVM actually IS
            // shutting down, so it's ok to just be quiet.
        }
    }

    /**
     * After an interrupt, the snapshot and listAndNotify still run once more before the loop test
     * sees shutdown. The finally block sets shutdownComplete even if listAndNotify throws.
     */
    public void run()
    {
        logger.debug(Thread.currentThread().getName() + " thread started.");
        
        try
        {
            while (! shutdown)
            {
                try
                {
                    // wait releases this object's monitor, so addJob can enter and call notifyAll.
                    synchronized (this)
                    {
                        // Wait for the list of jobs to be not empty
                        while (! shutdown && jobsById.isEmpty())
                            wait();
                    }

                    // The sleep is outside the synchronized block, so addJob is not blocked during
                    // the poll delay; the long multiply turns 30 into 30000 ms.
                    Thread.sleep(pollInterval * 1000L);
                }
                catch (InterruptedException ex)
                {
                    // Must mean the application is being shut down.
                    shutdown = true;
                }

                takeJobMapSnapshot();
                listAndNotify();
            }
        }
        finally
        {
            synchronized (this)
            {
                shutdownComplete = true;
                logger.debug(Thread.currentThread().getName() + " thread finishing.");
                notifyAll();
            }
        }
   }
    
    private synchronized void takeJobMapSnapshot()
    {
        synchronized (jobsById)
        {   
            // With an empty registry the snapshot from the previous cycle is left unchanged.
            if (jobsById.isEmpty())
                return;
            
            logger.debug(jobsById.size() + " jobs currently running or pending.");
            jobsByIdSnapshot.clear();
            jobsByIdSnapshot.putAll(jobsById);
        }
    }
    
    protected abstract void listAndNotify();
    
    protected abstract void killRunningJobs();
    
    /**
     * Final, so every submission goes through the concurrency limit before reaching the subclass.
     */
    public final void submitJob(final TM monitor) throws IOException, ExecutionException, InterruptedException
    {
        Task task = monitor.getTask();
        
        // Checked before a slot is taken, so no new slot is taken once shutdown is set.
        if (shutdown)
            throw new ExecutionException(task, getSchedulerSystemName() + " submission system shutting down - cannot submit new jobs.");

        synchronized (submissionLock)
        {
            // With the default cap of 10, the eleventh concurrent caller waits here until a
            // running submission releases its slot.
            while (activeSubmitProcesses >= maximumSimultaneousSubmitProcesses)
                submissionLock.wait();
            
            activeSubmitProcesses++;
        }
        
        try
        {
            schedulerSpecificSubmitJob(monitor);
        }
        finally
        {
            // Runs even when the submission throws, so a failed submission still frees its slot;
            // notify wakes one waiting submitter.
            synchronized (submissionLock)
            {
                --activeSubmitProcesses;
                submissionLock.notify();
            }
        }
    }
    
    protected abstract void schedulerSpecificSubmitJob(TM monitor)
    throws IOException, ExecutionException, InterruptedException;
    
    /**
     * Reads the process's standard output to end of stream in 8 KB chunks, decoding each chunk
     * with the platform default charset, and then closes the stream.
     */
    protected StringBuilder suckData(Process process) throws IOException
    {
        StringBuilder output = new StringBuilder();
        byte[] buff = new byte[8 * 1024];
        String s;
        int count;

        InputStream in = process.getInputStream();
        
        while ((count = in.read(buff)) >= 0)
        {
            s = new String(buff, 0, count);
            output.append(s);
        }
        
        in.close();

        return output;
    } 

    /**
     * Runs when the JVM exits while the tracker is still registered, such as when no context close
     * removed it.
     */
    private class TrackerShutdownHook extends Thread
    {
        TrackerShutdownHook()
        {
            super(getSchedulerSystemName() + " JobTracker shutdown hook");
        }
        
    	public void run()
        {
    		// Blocks new submissions and stops polling before asking the subclass to kill the jobs
    		// still running.
    		shutdown = true;
		    trackerThread.interrupt();
		    killRunningJobs();
        }
    }
}
