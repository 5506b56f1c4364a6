package org.cyrelin.workflow.execution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.xml2.pipeline.Dependencies;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.pipeline.TaskContainer;

/**
 * A collection of task monitors that together manage a complete execution of
 * the tasks within a pipeline or other task container. These can be created from
 * the description of dependencies within a task container (a pipeline or a sequential
 * task).
 */
public class MonitorSet implements Dependable
{
    /**
     * These are the end tasks that nothing depends on. Their monitors reach every other monitor
     * through their precedents.
     */
    private List<TaskMonitor> entryPoints = new ArrayList<>();
    /**
     * Keyed by task name, with one monitor per task, so a task shared by several dependants gets a
     * single monitor.
     */
    private Map<String,TaskMonitor> monitors = new HashMap<>();
    private TaskContainer container;
    /**
     * This stays null until setName is called.
     */
    private String name;
    
    
    /**
     * Analyse the job dependencies of a task container to find a set of task monitors
     * that run all tasks in the tree. This method takes the set of tasks within that
     * container, finds all the dependencies between them, and also finds which tasks are
     * the final steps, that is they are not dependent on any others.
     * 
     * @param taskRunner the task runner that runs the tasks, needed to prepare
     *                   all the monitors.
     * @param config the configuration of the pipeline, needed to construct 
     *               all the monitors.
     * @param container the container whose tasks need to be constructed as monitors.
     * @throws ExecutionException one or more of the monitors cannot be constructed.
     */
    public MonitorSet(TaskRunner taskRunner, PipelineConfig config, TaskContainer container)
    throws ExecutionException
    {
        this.container = container;
         
        // Task names must be unique. With assertions disabled, a later duplicate replaces the
        // earlier one in the map.
        Map<String,Task> taskMap = new HashMap<>();
        for (Task td: container.getTasks())
        {
            Task existing = taskMap.put(td.getName(), td);
            assert existing == null : "Duplicate task with name " + td.getName();
        }
        
        // The set of end tasks - i.e. those with nothing dependent upon them.
        // At first everything is in this set, then whenever something is dependent upon, it is removed.
        Set<String> endTasks = new HashSet<>();
        for (Task td: container.getTasks())
            endTasks.add(td.getName());
        
        for (Task td: container.getTasks())
        {
            Dependencies d = td.getDependencies();
            // Any task named as a dependency of another task cannot be an end task.
            endTasks.removeAll(d.getTaskNames());
        }
        
        // Now recurse from the end tasks down into the dependencies.
        for (String taskName: endTasks)
        {
            Task t = taskMap.get(taskName);
            assert t != null;
            
            TaskMonitor tm = assembleMonitors(taskRunner, config, t);
            entryPoints.add(tm);
        }
    }
    
    
    /**
     * Builds monitors depth first, so a task's precedents exist before its own monitor. Results
     * are memoised by task name. Dependencies must not form a cycle, or this recursion never ends.
     */
    private TaskMonitor assembleMonitors(TaskRunner taskRunner,
                                         PipelineConfig config,
                                         Task t)
    throws ExecutionException
    {
        // Have we created a monitor for this task already?
        TaskMonitor tm = monitors.get(t.getName());
        if (tm == null)
        {
            // A list of monitors for all tasks that this task depends on ("precedents" are "preceding tasks").
            List<TaskMonitor> precedents = new LinkedList<TaskMonitor>();
            
            for (Task d: t.getDependencies().getPrecedingTasks())
            {
                TaskMonitor dm = assembleMonitors(taskRunner, config, d);
                precedents.add(dm);
            }
            
            // The monitor is created only after all its precedents are built, so setPrecedents
            // receives the complete list.
            tm = taskRunner.prepareTask(config, t);
            tm.setPrecedents(precedents);
            TaskMonitor existing = monitors.put(t.getName(), tm);
            assert existing == null : "Already created a TaskMonitor for task " + t;
        }
        return tm;
    }
    

    @Override
    public TaskContainer getTask() 
    {
        return container;
    }


    @Override
    public String getName() 
    {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

 
    @Override
    public String toString()
    {
        ToStringBuilder builder = 
            new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
        builder.append("name", name);
        return builder.toString();
    }
    
    
    /**
     * Returns null for a name with no task in this set.
     */
    public TaskMonitor getMonitor(String taskName)
    {
        return monitors.get(taskName);
    }


    /**
     * Gets the tasks at the end of the collection of tasks, that do not have anything
     * dependent on them and thus are the last tasks to run.
     */
    public List<TaskMonitor> getEntryPoints()
    {
        return Collections.unmodifiableList(entryPoints);
    }


    /**
     * Execute the set of tasks, using the given task runner.
     * The task runner is required because monitors are run by it as they become ready.
     * 
     * @param runner the task runner executing all tasks.
     */
    public void run(TaskRunner runner)
    throws ExecutionException
    {
        // Only the end tasks are handed to the runner.
        for (TaskMonitor tm: entryPoints)
        {
            runner.execute(tm);
        }
    }

    /**
     * Only the end tasks are checked. An empty set counts as complete.
     */
    public boolean isComplete()
    {
        boolean complete = true;
        for (TaskMonitor tm: entryPoints)
            complete = complete && tm.getStatus().isFinished();
        return complete;
    }

    @Override
    public synchronized void waitFor()
    throws InterruptedException
    {
        // The loop re-checks after each round of waits until every end task has finished.
        while (!isComplete())
        {
            for (TaskMonitor tm: entryPoints)
            {
                if (!tm.getStatus().isFinished())
                    tm.waitFor();
            }
        }
    }

    @Override
    public boolean isSuccessful()
    {
        boolean success = true;
        // An empty set counts as successful.
        for (TaskMonitor tm: entryPoints)
            success = success && tm.isSuccessful();
        return success;
    }

    @Override
    public Throwable getFailure()
    {
        List<Throwable> failures = new LinkedList<Throwable>();
        for (TaskMonitor tm: entryPoints)
        {
            if (tm.getFailure() != null)
                failures.add(tm.getFailure());
        }
        // Returns no failure as null, a single failure unchanged, and several failures wrapped
        // together.
        switch (failures.size())
        {
        case 0: 
            return null;
        case 1:
            return failures.get(0);
        default:
            return new CollectiveExecutionException(container, "Failures within monitor set for " + container,
                                                    failures);                
        }
    }
    

    @Override
    public boolean hasDoneAnyWork()
    {
        // Ask all the monitors, if any say yes, then we have done something too.
        boolean doneAnything = false;
        // Every monitor is asked, not only the end tasks.
        for (TaskMonitor tm: monitors.values())
        {
            doneAnything = doneAnything || tm.hasDoneAnyWork();
        }
        return doneAnything;
    }
}
