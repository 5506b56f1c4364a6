package org.cyrelin.workflow.cluster;

import org.cyrelin.workflow.execution.ExecutionException;
import org.cyrelin.workflow.xml2.pipeline.Task;

/**
 * A job that could not be submitted to the cluster scheduler.
 */
public class SubmissionFailureException extends ExecutionException
{
    private static final long serialVersionUID = 1L;

    public SubmissionFailureException(Task task, String message)
    {
        super(task, message);
    }
}
