package org.cyrelin.workflow.execution;

import org.cyrelin.workflow.xml2.pipeline.Task;

/**
 * A job that ran out of memory.
 */
public class InsufficientMemoryException extends ExecutionException
{
    private static final long serialVersionUID = 1L;

    public InsufficientMemoryException(Task task, String message)
    {
        super(task, message);
    }
}
