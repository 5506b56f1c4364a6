package samurai.remoteio.riot.util;

import java.util.ArrayList;

/**
 * Maintains context information for threads registered with Trace.
 *
 */
public class ThreadContext
{
    //--------------------
    //     attributes
    //--------------------
    private Thread thread;
    private String name;
    private ArrayList contextStack = new ArrayList();
    //--------------------
    //    constructors
    //--------------------
    /**
     * Constructs a new ThreadContext tied to the specified Thread. 
     *
     * @preconditions thread not null
     */
    ThreadContext(Thread thread)
    {
        this.thread = thread;

        // create a "short name" by pulling out all upper case chars
        StringBuffer sb = new StringBuffer();
        String tname = this.thread.getName();
        int tnameLen = tname.length();
        for (int i=0; i<tnameLen; i++)
        {
            char currentChar = tname.charAt(i);
            if (Character.isUpperCase(currentChar))
            {
                sb.append(currentChar);
            }
        }

        name = sb.toString();
    }
    //--------------------
    //     mutators
    //--------------------
    public Thread getThread()
    {
        return thread;
    }
    
    public String getName()
    {
        return name;
    }

    /**
     * Updates the name of this thread context.
     */
    void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the innermost context, or an empty string if there is none.
     *
     */
    public String peekContext()
    {
        String context = "";

        int size = contextStack.size();
        if (size > 0)
        {
            context = (String)contextStack.get(size-1);
        }

        return context;
    } // peekContext()
    
    /**
     * Returns the current context depth. A depth of zero means there are no 
     * active contexts.
     *
     */
    public int getDepth()
    {
        return contextStack.size();
    } // getDepth()
    
    /**
     * Called by Trace to push the specified context onto the context stack.
     *
     */
    void pushContext(String name)
    {
        contextStack.add(name);
    } // pushContext()
    
    /**
     * Called by Trace to pop the specified context off the context stack. The
     * context must be the innermost one.
     *
     */
    void popContext(String name)
    {
        String currentContext = peekContext();
        if (!currentContext.equals(name))
        {
            throw new IllegalArgumentException("Thread context mismatch in " +
                                               "Trace.endContext: current context is " +
                                               currentContext + ", not " + name);
        }

        contextStack.remove( contextStack.size() - 1);
    } // popContext()
    //--------------------
    //      methods
    //--------------------
    public String toString()
    {
        return getName();
    }
}
