package org.cyrelin.workflow.execution;

import java.util.ArrayList;
import java.util.List;

import org.cyrelin.workflow.xml2.pipeline.Input;
import org.cyrelin.workflow.xml2.pipeline.Task;

/**
 * The inputs of a task with the wrong number of files, or with files that do not exist.
 */
public class IncorrectInputsException extends ExecutionException
{
    private static final long serialVersionUID = 1L;

    private List<String> incorrect = new ArrayList<>();

    private List<String> missing = new ArrayList<>();

    public IncorrectInputsException(Task task)
    {
        super(task, null);
    }

    public void addIncorrectInput(Input input)
    {
        incorrect.add(input.getName());
    }

    public void addMissingInput(Input input)
    {
        missing.add(input.getName());
    }

    public boolean isEmpty()
    {
        return incorrect.isEmpty() && missing.isEmpty();
    }

    @Override
    public String getMessage()
    {
        return "Inputs with the wrong number of files: " + incorrect + "; inputs with missing files: " + missing;
    }
}
