package org.cyrelin.workflow.assembly;

import java.util.ArrayList;
import java.util.List;

import org.cyrelin.workflow.xml2.tasks.TaskDescriptor;

/**
 * The errors found while loading task descriptors.
 */
public class TaskConfigurationException extends Exception
{
    private static final long serialVersionUID = 1L;

    private List<String> errors = new ArrayList<String>();

    public TaskConfigurationException()
    {
        super("Errors while loading task descriptors.");
    }

    public List<String> getErrors()
    {
        return errors;
    }

    public void add(String message)
    {
        errors.add(message);
    }

    public void add(String message, Throwable throwable)
    {
        errors.add(message + " caused by " + throwable);
        if (getCause() == null)
            initCause(throwable);
    }

    public void add(TaskDescriptor task, String message)
    {
        errors.add("Task '" + task.getName() + "': " + message);
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append(errors.size()).append(" errors while loading task descriptors:");
        for (String error : errors)
            b.append('\n').append(error);
        return b.toString();
    }
}
