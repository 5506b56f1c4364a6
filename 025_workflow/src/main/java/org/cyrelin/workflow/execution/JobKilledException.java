package org.cyrelin.workflow.execution;

import org.cyrelin.workflow.xml2.pipeline.Task;

/**
 * A job that was killed before it could finish.
 */
public class JobKilledException extends ExecutionException
{
    private static final long serialVersionUID = 1L;

    public JobKilledException(Task task, String message)
    {
        super(task, message);
    }
}
