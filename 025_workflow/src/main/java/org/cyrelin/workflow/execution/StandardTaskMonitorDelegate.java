package org.cyrelin.workflow.execution;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cyrelin.workflow.xml2.pipeline.Input;
import org.cyrelin.workflow.xml2.pipeline.Output;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.tasks.Fileset;

/**
 * Checks the files of a monitor's inputs before its task runs, and of its outputs after. A
 * required input needs at least one file (exactly one if single), and every file given must
 * exist. A required, checked output must have been written: one file if single, the expected
 * number (if given) if multiple.
 */
public class StandardTaskMonitorDelegate
{
    protected TaskMonitor monitor;

    protected Task task;

    public StandardTaskMonitorDelegate(TaskMonitor monitor)
    {
        this.monitor = monitor;
        this.task = monitor.getTask();
    }

    public boolean inputsCorrect(Map<String,File[]> inputs)
    {
        IncorrectInputsException exception = new IncorrectInputsException(task);
        getIncorrectInputs(inputs, false, exception);
        return exception.isEmpty();
    }

    public void getIncorrectInputs(Map<String,File[]> inputs, boolean requiredOnly,
                                   IncorrectInputsException exception)
    {
        Set<String> checked = new HashSet<>();
        for (Input input : task.getInputs())
        {
            boolean required = input.getDescriptor().isRequired();
            if (!checked.add(input.getName()) || (requiredOnly && !required))
                continue;
            File[] files = inputs.get(input.getName());
            if ((required && files.length == 0)
                || (files.length > 1 && input.getDescriptor().getPlurality() == Fileset.SINGLE))
            {
                exception.addIncorrectInput(input);
                continue;
            }
            for (File f : files)
            {
                if (!f.exists())
                {
                    exception.addMissingInput(input);
                    break;
                }
            }
        }
    }

    public boolean outputsCorrect(Map<String,File[]> outputs)
    {
        IncorrectOutputsException exception = new IncorrectOutputsException(task);
        getIncorrectOutputs(outputs, exception);
        return exception.isEmpty();
    }

    public void getIncorrectOutputs(Map<String,File[]> outputs, IncorrectOutputsException exception)
    {
        for (Output output : task.getOutputs())
        {
            if (!task.shouldCheckOutput(output.getName()) || !output.getDescriptor().isRequired())
                continue;
            File[] files = outputs.get(output.getName());
            boolean countRight = output.getDescriptor().getPlurality() == Fileset.SINGLE
                                 ? files.length == 1
                                 : output.getExpectedNumber() == null || files.length == output.getExpectedNumber();
            if (!countRight)
            {
                exception.addIncorrectOutput(output);
                continue;
            }
            for (File f : files)
            {
                if (!f.exists())
                {
                    exception.addMissingOutput(output);
                    break;
                }
            }
        }
    }
}
