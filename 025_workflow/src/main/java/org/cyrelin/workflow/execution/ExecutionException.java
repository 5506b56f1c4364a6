package org.cyrelin.workflow.execution;

import org.cyrelin.workflow.xml2.pipeline.TaskContainer;

/**
 * A failure while preparing or running a task, or a whole task container.
 */
public class ExecutionException extends Exception
{
    private static final long serialVersionUID = 1L;

    private transient TaskContainer container;

    public ExecutionException(TaskContainer container, String message)
    {
        super(message);
        this.container = container;
    }

    public ExecutionException(TaskContainer container, String message, Throwable cause)
    {
        super(message, cause);
        this.container = container;
    }

    /**
     * @return the task or container that failed.
     */
    public TaskContainer getTask()
    {
        return container;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " in " + container + ": " + getMessage()
               + (getCause() == null ? "" : " caused by " + getCause());
    }
}
