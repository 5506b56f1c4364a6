/*
 * An execution failure that also carries the captured standard and error output of an external
 * process. Both printStackTrace overrides write the exception's own string, then its stack frames,
 * then the error output when it has any text, all while holding the target stream's lock.
 */
package org.cyrelin.workflow.execution;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.apache.commons.lang.StringUtils;
import org.cyrelin.workflow.xml2.pipeline.TaskContainer;

/**
 * A subclass of ExecutionException for failures when an external process
 * executes and returns a non-zero status, indicating an internal failure.
 */
public class ProcessFailureException extends ExecutionException
{
    private static final long serialVersionUID = 3109125275269354726L;
    
    private String standardOutput;
    private String errorOutput;
    
    public ProcessFailureException(TaskContainer container,
                                   String standardOutput,
                                   String errorOutput)
    {
        this(container, null, standardOutput, errorOutput);
    }


    public ProcessFailureException(TaskContainer container, String message,
                                   String standardOutput,
                                   String errorOutput)
    {
        super(container, message);
        // Standard output is only reachable through getStandardOutput; the stack trace printing
        // never writes it.
        this.standardOutput = standardOutput;
        this.errorOutput = errorOutput;
    }


    public String getStandardOutput()
    {
        return standardOutput;
    }


    public String getErrorOutput()
    {
        return errorOutput;
    }
    
    @Override
    public void printStackTrace(PrintStream s)
    {
        // Holding the stream's lock keeps these lines together when other threads print to the
        // same stream.
        synchronized (s)
        {
            s.println(this);
            
           // Only this exception's own frames are printed; any cause chain is not written, because
           // super is never called.
           for (StackTraceElement trace: getStackTrace())
                s.println("\tat " + trace);
   
           // Null, empty or whitespace-only error output skips the section entirely.
           if (StringUtils.isNotBlank(errorOutput))
           {
               s.println("Error output is:");
               s.println(errorOutput);
           }
        }
    }
    
    @Override
    public void printStackTrace(PrintWriter s)
    {
        synchronized (s)
        {
            s.println(this);
            
           for (StackTraceElement trace: getStackTrace())
                s.println("\tat " + trace);
   
           if (StringUtils.isNotBlank(errorOutput))
           {
               s.println("Error output is:");
               s.println(errorOutput);
           }
        }
    }
}
