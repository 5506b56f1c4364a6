package org.cyrelin.workflow.execution;

import java.util.ArrayList;
import java.util.List;

import org.cyrelin.workflow.xml2.pipeline.Output;
import org.cyrelin.workflow.xml2.pipeline.Task;

/**
 * The outputs of a task with the wrong number of files, or with files that do not exist.
 */
public class IncorrectOutputsException extends ExecutionException
{
    private static final long serialVersionUID = 1L;

    private List<String> incorrect = new ArrayList<>();

    private List<String> missing = new ArrayList<>();

    public IncorrectOutputsException(Task task)
    {
        super(task, null);
    }

    public void addIncorrectOutput(Output output)
    {
        incorrect.add(output.getName());
    }

    public void addMissingOutput(Output output)
    {
        missing.add(output.getName());
    }

    public boolean isEmpty()
    {
        return incorrect.isEmpty() && missing.isEmpty();
    }

    @Override
    public String getMessage()
    {
        return "Outputs with the wrong number of files: " + incorrect + "; outputs with missing files: " + missing;
    }
}
