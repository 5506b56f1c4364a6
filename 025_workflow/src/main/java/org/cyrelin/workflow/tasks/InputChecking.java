package org.cyrelin.workflow.tasks;

import org.cyrelin.workflow.execution.IncorrectInputsException;
import org.cyrelin.workflow.execution.TaskMonitor;

/**
 * A Java task that checks its own inputs in place of the monitor's standard checks.
 */
public interface InputChecking
{
    boolean inputsCorrect(TaskMonitor monitor);

    void getIncorrectInputs(TaskMonitor monitor, boolean requiredOnly, IncorrectInputsException exception);
}
