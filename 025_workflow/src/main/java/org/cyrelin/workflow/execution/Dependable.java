package org.cyrelin.workflow.execution;

import org.cyrelin.workflow.xml2.pipeline.TaskContainer;

/**
 * Something others can wait for and ask for its outcome: a task monitor or a set of them.
 */
public interface Dependable
{
    TaskContainer getTask();

    String getName();

    /**
     * Wait until this has finished.
     */
    void waitFor() throws InterruptedException;

    boolean isSuccessful();

    /**
     * @return the cause of the failure, or null.
     */
    Throwable getFailure();

    boolean hasDoneAnyWork();
}
