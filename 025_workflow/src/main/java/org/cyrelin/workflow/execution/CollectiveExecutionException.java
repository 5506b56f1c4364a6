package org.cyrelin.workflow.execution;

import java.util.List;

import org.cyrelin.workflow.xml2.pipeline.TaskContainer;

/**
 * Several failures of the tasks of one container, reported together.
 */
public class CollectiveExecutionException extends ExecutionException
{
    private static final long serialVersionUID = 1L;

    private List<Throwable> failures;

    public CollectiveExecutionException(TaskContainer container, String message, List<Throwable> failures)
    {
        super(container, message);
        this.failures = failures;
    }

    public List<Throwable> getFailures()
    {
        return failures;
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder(super.toString());
        for (Throwable failure : failures)
            b.append('\n').append(failure);
        return b.toString();
    }
}
