package org.cyrelin.workflow.xml2.pipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The names of the tasks that a task depends on, and once wired, those tasks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dependencies")
public class Dependencies
{
    @XmlElement(name = "task")
    protected List<String> taskNames;

    @XmlTransient
    protected List<Task> precedingTasks = new ArrayList<Task>();

    public List<String> getTaskNames()
    {
        if (taskNames == null)
            taskNames = new ArrayList<String>();
        return taskNames;
    }

    /**
     * Look up the named tasks among those of the same container.
     *
     * @param tasks the tasks of the container by name.
     * @throws NoSuchElementException if a named task is not among them.
     */
    public void wireDependencies(Map<String, Task> tasks)
    {
        precedingTasks.clear();
        for (String name : getTaskNames())
        {
            Task task = tasks.get(name);
            if (task == null)
                throw new NoSuchElementException("There is no task \"" + name + "\" to depend on.");
            precedingTasks.add(task);
        }
    }

    public List<Task> getPrecedingTasks()
    {
        return precedingTasks;
    }

    /**
     * @return the wired task of the given name, or null if this is not one of the dependencies.
     */
    public Task getPrecedentTask(String name)
    {
        for (Task task : precedingTasks)
        {
            if (task.getName().equals(name))
                return task;
        }
        return null;
    }
}
