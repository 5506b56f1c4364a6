/*
 * Records one pipeline configuration problem. It holds an optional task, an optional variable and
 * its descriptor, a message and an optional cause. At construction it also captures the first
 * stack frame that does not belong to this class or to PipelineConfigurationException. toString
 * joins all of this into one report line and appends the innermost cause.
 */
package org.cyrelin.workflow.assembly;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.pipeline.TaskVariable;
import org.cyrelin.workflow.xml2.tasks.Descriptor;

public class PipelineConfigurationError implements Serializable
{
    /**
     * Generated serial version id.
     */
    private static final long serialVersionUID = 8128882160684055053L;

    /**
     * Frames from these classes are skipped so that the captured frame points at the code that
     * reported the problem, even when the error is created through
     * PipelineConfigurationException.add.
     */
    private static Set<String> excludeClasses = new HashSet<String>();
    static
    {
        excludeClasses.add(PipelineConfigurationError.class.getName());
        excludeClasses.add(PipelineConfigurationException.class.getName());
    }

    private Task task;
    private TaskVariable variable;
    private Descriptor variableDescriptor;
    private String message;
    private StackTraceElement trace;
    private Throwable throwable;

    public PipelineConfigurationError(Task task, String message)
    {
        // The (Descriptor) cast picks the Descriptor overload; a bare null would be ambiguous
        // between the TaskVariable and Descriptor constructors.
        this(task, (Descriptor) null, message, null);
    }

    public PipelineConfigurationError(Task task, String message,
                                      Throwable throwable)
    {
        this(task, (Descriptor) null, message, throwable);
    }

    public PipelineConfigurationError(Task task, TaskVariable variable,
                                      String message)
    {
        this(task, variable, message, null);
    }

    public PipelineConfigurationError(Task task, TaskVariable variable,
                                      String message, Throwable throwable)
    {
        this.task = task;
        this.variable = variable;
        // The descriptor is derived from the variable; a null variable leaves both fields null.
        this.variableDescriptor = variable == null ?
                                           null : variable.getDescriptor();
        this.message = message;
        this.throwable = throwable;
        getRaisingLine();
    }

    public PipelineConfigurationError(Task task, Descriptor variable,
                                      String message)
    {
        this(task, variable, message, null);
    }

    public PipelineConfigurationError(Task task, Descriptor variable,
                                      String message, Throwable throwable)
    {
        this.task = task;
        // This constructor never sets the variable field, so getVariable returns null for errors
        // built from a Descriptor.
        this.variableDescriptor = variable;
        this.message = message;
        this.throwable = throwable;
        getRaisingLine();
    }

    private void getRaisingLine()
    {
        // The scan runs from the innermost frame outward, passing getRaisingLine, the constructors
        // and any add call. For example, when loadPipeline calls exception.add, the first kept
        // frame is PipelineLoader.loadPipeline. If every frame is excluded, trace stays null and
        // toString prints "[null]".
        StackTraceElement[] fullTrace = (new Exception()).getStackTrace();
        trace = null;
        int i = 0;
        while (trace == null && i < fullTrace.length)
        {
            if (!(excludeClasses.contains(fullTrace[i].getClassName())))
                trace = fullTrace[i];
            ++i;
        }

    }

    public Task getTask()
    {
        return task;
    }

    public TaskVariable getVariable()
    {
        return variable;
    }

    public Descriptor getVariableDescriptor()
    {
        return variableDescriptor;
    }

    public String getMessage()
    {
        return message;
    }

    public Throwable getThrowable()
    {
        return throwable;
    }

    public String toString()
    {
        StringBuilder b = new StringBuilder();
        // The result takes the form "<task> <descriptor type> <name>: <message> [<frame>]". With
        // neither a task nor a descriptor, no ": " prefix is written, so only "<message>
        // [<frame>]" remains.
        if (task != null) b.append(task);
        if (variableDescriptor != null)
        {
            if (b.length() > 0) b.append(' ');
            b.append(variableDescriptor.getDescriptorType());
            b.append(' ').append(variableDescriptor.getName());
        }
        if (b.length() > 0) b.append(": ");
        b.append(message);
        b.append(" [").append(trace).append(']');

        if (throwable != null)
        {
            // The loop follows getCause to the deepest throwable, and only that one's class and
            // message are reported.
            Throwable innermost = throwable;
            while (innermost.getCause() != null)
                innermost = innermost.getCause();
            b.append("\n caused by ").append(innermost.getClass().getName());
            b.append(": ").append(innermost.getMessage());
        }
        return b.toString();
    }
}
