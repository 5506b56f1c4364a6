/*
 * Collects many PipelineConfigurationError entries in one exception so that a single load can
 * report every problem at once. Each add overload wraps its arguments in a new error, and the
 * error's constructor captures the caller's frame at that moment. Callers gather errors, check
 * hasErrors, and then throw. toString lists the count followed by each error.
 */
package org.cyrelin.workflow.assembly;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.pipeline.TaskVariable;
import org.cyrelin.workflow.xml2.tasks.Descriptor;

public class PipelineConfigurationException extends Exception
{
    /**
     * Generated serial version id.
     */
    private static final long serialVersionUID = 4066300514395112342L;

    /**
     * getErrors returns this same list rather than a copy, so changes made through it affect the
     * exception.
     */
    private List<PipelineConfigurationError> errors = new ArrayList<PipelineConfigurationError>();

    public PipelineConfigurationException()
    {
        // The message is fixed, so getMessage never includes the collected errors; only toString
        // lists them.
        super("Errors while configuring pipeline.");
    }

    public List<PipelineConfigurationError> getErrors()
    {
        return errors;
    }

    public boolean hasErrors()
    {
        return !errors.isEmpty();
    }

    public void add(String message)
    {
        // Passing a null task builds a general error, which prints as "<message> [<frame>]".
        errors.add(new PipelineConfigurationError(null, message));
    }

    public void add(String message, Throwable throwable)
    {
        errors.add(new PipelineConfigurationError(null, message, throwable));
    }

    public void add(Task task, String message)
    {
        errors.add(new PipelineConfigurationError(task, message));
    }

    public void add(Task task, String message, Throwable throwable)
    {
        errors.add(new PipelineConfigurationError(task, message, throwable));
    }

    public void add(Task task, TaskVariable variable, String message)
    {
        errors.add(new PipelineConfigurationError(task, variable, message));
    }

    public void add(Task task, TaskVariable variable,
                    String message, Throwable throwable)
    {
        errors.add(new PipelineConfigurationError(task, variable,
                                                  message, throwable));
    }

    public void add(Task task, Descriptor variable, String message)
    {
        errors.add(new PipelineConfigurationError(task, variable, message));
    }

    public void add(Task task, Descriptor variable,
                    String message, Throwable throwable)
    {
        errors.add(new PipelineConfigurationError(task, variable,
                                                 message, throwable));
    }

    public String toString()
    {
        StringWriter swriter = new StringWriter();
        PrintWriter pwriter = new PrintWriter(swriter);
        // For example, two errors give the line "2 errors while configuring pipeline:" followed by
        // one line for each error. An error with a cause takes an extra "caused by" line.
        pwriter.println(errors.size() + " errors while configuring pipeline:");
        for (PipelineConfigurationError error : errors)
        {
            pwriter.println(error);
        }
        // Closing the PrintWriter flushes its output into the StringWriter before the text is
        // read.
        pwriter.close();
        return swriter.toString();
    }
}
