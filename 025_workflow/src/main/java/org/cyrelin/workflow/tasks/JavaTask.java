package org.cyrelin.workflow.tasks;

import org.cyrelin.workflow.execution.TaskMonitor;

/**
 * A task run as a Java class inside the workflow's JVM. The JavaTaskMonitor creates it as a
 * prototype bean, sets its "task" and "configuration" properties if it has them, calls prepare,
 * then sets its arguments, inputs and outputs as properties of the same names and calls execute.
 * An exception thrown by execute is the task's failure.
 */
public interface JavaTask
{
    void prepare(TaskMonitor monitor) throws Exception;

    void execute(TaskMonitor monitor) throws Exception;
}
