/*
 * Thread base class that marks itself running before it starts and lets other threads clear that
 * mark with stopRunning. Subclass code can turn an interrupt into an InterruptedException through
 * checkInterrupted. The running flag is volatile, so a stopRunning call from another thread is
 * seen by a loop that polls isRunning. The fault handler is only stored and returned here and is
 * never called by this class.
 */
package samurai.remoteio.riot.util;

/**
 * A thread that can be interrupted and that keeps a running flag and an
 * optional fault handler.
 *
 */
public abstract class AbortableThread extends Thread
{
    //--------------------
    //   attributes
    //--------------------
    private volatile boolean running;
    private FaultHandler faultHandler;
    /**
     * Read once per instance, so the abort message names the runtime subclass rather than
     * AbortableThread.
     */
    private final String className = getClass().getName();
    //--------------------
    //    constructors
    //--------------------
    public AbortableThread()
    {
        super();
    }
    
    public AbortableThread(Runnable target)
    {
        super(target);
    }
    
    public AbortableThread(Runnable target,
                           String name)
    {
        super(target, name);
    }
    
    public AbortableThread(String name)
    {
        super(name);
    }
    
    public AbortableThread(ThreadGroup group,
                           Runnable target)
    {
        super(group, target);
    }
    
    public AbortableThread(ThreadGroup group,
                           Runnable target,
                           String name)
    {
        super(group, target, name);
    }
    
    public AbortableThread(ThreadGroup group,
                           String name)
    {
        super(group, name);
    }
    //--------------------
    //      methods
    //--------------------
    /**
     * Interrupts this thread.
     *
     */
    public final void interruptThread()
    {
        interrupt();
    } // interruptThread()

    /**
     * Throws an InterruptedException if this thread has been interrupted.
     *
     */
    protected final void checkInterrupted()
        throws InterruptedException
    {
        // isInterrupted leaves the interrupt status set, so every later check throws again until
        // something clears it.
        if (isInterrupted())
        {
            throw new InterruptedException(className + " aborted");
        }
    }
    //--------------------
    //     mutators
    //--------------------
    protected FaultHandler getFaultHandler()
    {
        return faultHandler;
    }
    
    protected boolean isRunning()
    {
        return running;
    }

    public final void stopRunning()
    {
        // Only clears the flag. A thread blocked in sleep or wait stays blocked unless
        // interruptThread is also called.
        running = false;
    }

    protected void setFaultHandler(FaultHandler faultHandler)
    {
        this.faultHandler = faultHandler;
    }
    
    protected void setRunning(boolean running)
    {
        this.running = running;
    } // setRunning()

    public void start()
    {
        // Set before super.start so that run sees running as true from its first poll. Setting it
        // after the start call could race with run.
        setRunning(true);
        super.start();
    }
} // class AbortableThread
