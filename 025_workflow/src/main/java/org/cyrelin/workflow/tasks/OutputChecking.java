package org.cyrelin.workflow.tasks;

import org.cyrelin.workflow.execution.IncorrectOutputsException;
import org.cyrelin.workflow.execution.TaskMonitor;

/**
 * A Java task that checks its own outputs in place of the monitor's standard checks.
 */
public interface OutputChecking
{
    boolean outputsCorrect(TaskMonitor monitor);

    void getIncorrectOutputs(TaskMonitor monitor, IncorrectOutputsException exception);
}
