package org.cyrelin.workflow.execution;

/**
 * The states of a task monitor: waiting to start, running, complete (the program has ended) and
 * finalised (its result has been checked and it has been cleaned up).
 */
public enum ExecutionStatus
{
    WAITING,
    RUNNING,
    COMPLETE,
    FINALISED;

    /**
     * @return whether nothing more will happen to the task.
     */
    public boolean isFinished()
    {
        return this == FINALISED;
    }
}
