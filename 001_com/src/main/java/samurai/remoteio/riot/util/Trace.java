package samurai.remoteio.riot.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * <p>Provides a mechanism for reporting an application's operation.  Messages,
 * exceptions and context changes are passed to the registered TraceListener
 * objects, or to the default filter when no listener is registered.</p>
 *
 * <p>The enterContext and exitContext methods maintain a context stack for
 * each executing thread.</p>
 *
 * <p><b>Note: Trace is entirely static.  It simply provides interfaces
 * to the <code>TraceListener</code> objects known to this class.</b></p>
 *
 * <p>Listener classes can also be named in a system property, separated by
 * ';' or ','; they are instantiated when this class is loaded.</p>
 *
 * <p>The default level for messages logged without a level is LEVEL_5.</p>
 *
 * @see TraceListener
 */
public final class Trace
{
    public static final String LISTENER_PROPERTY = "com.flexiontech.tracelisteners";

    //--------------------
    //convenience constants
    //--------------------
    public static final ReportLevel LEVEL_1 = ReportLevel.EXCEPTION;
    public static final ReportLevel LEVEL_2 = ReportLevel.ERROR;
    public static final ReportLevel LEVEL_3 = ReportLevel.WARNING;
    public static final ReportLevel LEVEL_4 = ReportLevel.ADVISORY;
    public static final ReportLevel LEVEL_5 = ReportLevel.TRACE1;
    public static final ReportLevel LEVEL_6 = ReportLevel.TRACE2;
    public static final ReportLevel LEVEL_7 = ReportLevel.TRACE3;
    public static final ReportLevel LEVEL_8 = ReportLevel.TRACE4;

    protected static final ReportLevel LEVEL_9 = ReportLevel.RESERVED;
    //--------------------
    // attributes
    //--------------------
    // default listener, used when no listener is registered
    private static PrintStreamReporter defaultListener = new PrintStreamReporter();
    // list of registered listeners
    private static ArrayList listeners = new ArrayList();
    // HashMap[ Thread => ThreadContext ]
    private static FastHashMap threadContexts = new FastHashMap();
    private static FastHashMap unusedMapOne = new FastHashMap();
    private static FastHashMap unusedMapTwo = new FastHashMap();
    
    private static boolean enabled = TraceDefaults.ENABLED;

    static
    {
        // instantiate the listeners named in the listener property
        String traceListeners = System.getProperty(LISTENER_PROPERTY);
        if (traceListeners != null)
        {
            StringTokenizer st = new StringTokenizer(traceListeners, ";,");
            while (st.hasMoreTokens())
            {
                String className = st.nextToken();
                try
                {
                    Class cls = Class.forName(className);
                    Object listener = cls.newInstance();
                    if (!(listener instanceof TraceListener))
                    {
                        System.err.println("ERROR: Class " + className + " doesn't implement samurai.remoteio.riot.util.TraceListener. " +
                                           "Check value of " + LISTENER_PROPERTY + " property.");
                        continue;
                    }
                    listeners.add(listener);
                }
                catch (ClassNotFoundException cnex)
                {
                    System.err.println("ERROR: Class " + className + " not found. " +
                                       "Check value of " + LISTENER_PROPERTY + " property.");
                }
                catch (InstantiationException ex)
                {
                    System.err.println("ERROR: InstantiationException instantiating class " + className + 
                                       ". Check value of " + LISTENER_PROPERTY + " property.");
                }
                catch (IllegalAccessException ex)
                {
                    System.err.println("ERROR: IllegalAccessException instantiating class " + className + 
                                       ". Check value of " + LISTENER_PROPERTY + " property.");
                }
            }
        }
    }
    //--------------------
    //       methods
    //--------------------
    /**
     * Not instantiable.
     */
    private Trace() {}

    /**
     * Adds a registered TraceListener. 
     */
    public static void addListener(TraceListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    } // addListener()
    
    /**
     * Removes a registered TraceListener.
     */
    public static void removeListener(TraceListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }
    
    /**
     * Returns the default listener.
     */
    public static TraceFilter getFilter()
    {
        return defaultListener;
    } 
    
    /**
     * Returns the context name for the given thread. By default the context name
     * consists of the upper case characters of the thread name.
     */
    public static String getContextName(Thread t)
    {
        String context = null;
        ThreadContext tc = (t != null) ? getThreadContext(t) : null;
        if (tc != null)
        {
            context = tc.getName();
        }
        return context;
    } 

    /**
     * Names the context of the current thread.
     */
    public static void setThreadName(String tname)
    {
        ThreadContext tc = getThreadContext(Thread.currentThread());
        if (tc != null)
        {
            tc.setName(tname);
        }
    } 

    /**
     * Pushes a new context onto the current context stack.
     */
    public static void enterContext(String category)
    {
        ThreadContext context = getThreadContext(Thread.currentThread());
        if (context != null)
        {
            context.pushContext(category);

            // notify registered listeners
            synchronized (listeners)
            {
                if (listeners.size() > 0)
                {
                    int size = listeners.size();
                    for (int i=0; i < size; i++)
                    {
                        TraceListener listener = (TraceListener)listeners.get(i);
                        listener.enterContext(context, category);
                    }
                }
                else
                {
                    // use the default filter/reporter
                    defaultListener.enterContext(context, category);
                }
            }
        }
    }
    
    /**
     * Pops a context off the current context stack.
     */
    public static void exitContext(String category)
    {
        ThreadContext context = getThreadContext(Thread.currentThread());
        context.popContext(category); // verifies integrity of stack

        // notify registered listeners
            synchronized (listeners)
            {
                if (listeners.size() > 0)
                {
                    int size = listeners.size();
                    for (int i=0; i < size; i++)
                    {
                        TraceListener listener = (TraceListener)listeners.get(i);
                        listener.exitContext(context, category);
                    }
                }
                else
                {
                    // use the default filter/reporter
                    defaultListener.exitContext(context, category);
                }
            }
        }
    
    /**
     * Logs <code>message</code> at the default level.
     */
    public static void log(String message)
    {
        logMessage(message, null, null);
    } // log()

    /**
     * Logs <code>message</code> at level <code>level</code>.
     */
    public static void log(String message, ReportLevel level)
    {
        logMessage(message, level, null);
    } // log()

    /**
     * Logs <code>message</code> at level <code>level</code>. The message is logged
     * against <code>forClass</code>, allowing per-class report filtering by
     * TraceListener implementations.
     */
    public static void log(String message, ReportLevel level, Class forClass)
    {
        logMessage(message, level, forClass);
    } // log()

    /**
     * Logs <code>message</code> at the default level against <code>forClass</code>,
     * allowing per-class report filtering by TraceListener implementations.
     * Note that the default report level for <code>Trace.log</code> is
     * <code>LEVEL_5</code>.
     */
    public static void log(String message, Class forClass)
    {
        logMessage(message, null, forClass);
    }

    /**
     * Convenience method for submitting a message at level 4.
     */
    public static void logAtLevel4(String message)
    {
        logMessage(message, LEVEL_4, null);
    } // logAtLevel4()

    /**
     * Logs <code>message</code> at level 4 against <code>forClass</code>.
     */
    public static void logAtLevel4(String message, Class forClass)
    {
        logMessage(message, LEVEL_4, forClass);
    }

    /**
     * Convenience method for submitting a message at level 3.
     */
    public static void logAtLevel3(String message)
    {
        logMessage(message, LEVEL_3, null);
    }

    /**
     * Logs <code>message</code> at level 3 against <code>forClass</code>.
     */
    public static void logAtLevel3(String message, Class forClass)
    {
        logMessage(message, LEVEL_3, forClass);
    }

    /**
     * Convenience method for submitting a message at level 2.
     */
    public static void logAtLevel2(String message)
    {
        logMessage(message, LEVEL_2, null);
    }

    /**
     * Logs <code>message</code> at level 2 against <code>forClass</code>.
     */
    public static void logAtLevel2(String message, Class forClass)
    {
        logMessage(message, LEVEL_2, forClass);
    }

    /**
     * Logs the specified exception.
     */
    public static void logException(Throwable throwable)
    {
        logException(throwable, null, null);
    } // logException()

    /**
     * Logs the specified exception against <code>forClass</code>.
     */
    public static void logException(Throwable throwable, Class forClass)
    {
        logException(throwable, null, forClass);
    }

    // --- logging short circuit
    private static void logMessage(String message, ReportLevel level, Class forClass)
    {

        if (message == null)
            throw new IllegalArgumentException("message may not be null");
        if (level == null)
            level = LEVEL_5;
        
        ThreadContext context = getThreadContext(Thread.currentThread());
        synchronized (listeners)
        {
            if (listeners.size() > 0)
            {
                int size = listeners.size();
                for (int i=0; i < size; i++)
                {
                    TraceListener listener = (TraceListener)listeners.get(i);
                    listener.logMessage(context, forClass, null, level, message);
                }
            }
            else
            {
                // use the default filter/reporter
                defaultListener.logMessage(context, forClass, null, level, message);
            }
        }

    }
    
    // --- logging short circuit
    private static void logException(Throwable throwable, String where, Class forClass)
    {

        if (throwable == null)
            throw new IllegalArgumentException("exception may not be null");

        ThreadContext context = getThreadContext(Thread.currentThread());
        synchronized (listeners)
        {
            if (listeners.size() > 0)
            {
                int size = listeners.size();
                for (int i=0; i < size; i++)
                {
                    TraceListener listener = (TraceListener)listeners.get(i);
                    listener.logException(context, forClass, null, throwable);
                }
            }
            else
            {
                // use the default filter/reporter
                defaultListener.logException(context, forClass, null, throwable);
            }
        }
    }

    /*
     * Retrieves a thread context. If an existing ThreadContext is not found, a new 
     * one is created and stored for the specified thread.
     */
    private static ThreadContext getThreadContext(Thread thread)
    {
        ThreadContext context = null;
        synchronized (threadContexts)
        {
            context = (ThreadContext)threadContexts.get(thread);
            if (context == null)
            {
                // drop the contexts of the threads that have ended
                Object[] threads = threadContexts.keyArray();
                for (int i=0; i < threads.length; i++)
                {
                    if (!((Thread)threads[i]).isAlive())
                        threadContexts.remove(threads[i]);
                }
                context = new ThreadContext(thread);
                threadContexts.put(thread, context);
            }
        }

        return context;
    }

    /**
     * Logs <code>message</code> at the default level; <code>level</code> is ignored.
     */
    public static void log(String message, int level)
    {
        logMessage(message, null, null);
    }

    /**
     * Logs <code>message</code> at level <code>level</code>; <code>mask</code> is ignored.
     */
    public static void log(String message, ReportLevel level, int mask)
    {
        logMessage(message, level, null);
    }

    /**
     * Returns the report mask of the default filter for the specified category.
     *
     */
    public static int getCategoryMask(String category)
    {
        if (category == null)
            throw new IllegalArgumentException("category may not be null");
        return defaultListener.getCategoryMask(category);
    }
    
    /**
     * Sets the category report mask of the default filter for the specified category.
     *
     */
    public static void setCategoryMask(String category, int mask)
    {
        if (category == null)
            throw new IllegalArgumentException("category may not be null");
        defaultListener.setCategoryMask(category, mask);
    }

    /**
     * Same as setThreadName.
     */
    public static void setContextName(String name)
    {
        setThreadName(name);
    }
   }
