package org.cyrelin.workflow.execution;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Creates the monitors of tasks and runs them, each in a thread of its own once the tasks it
 * depends on have finished. Java tasks run in JavaTaskMonitors; command line and external Java
 * programs in monitors of the class set as externalTaskMonitorClass, such as those of a cluster
 * scheduler. A task whose precedent failed is not run, unless it is to run always.
 */
public class TaskRunner implements ApplicationContextAware
{
    protected Log logger = LogFactory.getLog(TaskRunner.class);

    private ApplicationContext context;

    private Class<? extends ExternalTaskMonitor> externalTaskMonitorClass;

    private ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskRunner");
        t.setDaemon(true);
        return t;
    });

    private Set<TaskMonitor> started = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void setApplicationContext(ApplicationContext context)
    {
        this.context = context;
    }

    public void setExternalTaskMonitorClass(Class<? extends ExternalTaskMonitor> externalTaskMonitorClass)
    {
        this.externalTaskMonitorClass = externalTaskMonitorClass;
    }

    /**
     * Create the monitor that runs the task.
     */
    public TaskMonitor prepareTask(PipelineConfig config, Task task)
    throws ExecutionException
    {
        switch (task.getDescriptor().getProgram().getType())
        {
        case JAVA_CLASS:
        case INBUILT:
            return new JavaTaskMonitor(context, config, task);
        case COMMAND_LINE:
        case EXTERNAL_JAVA:
            if (externalTaskMonitorClass == null)
                throw new ExecutionException(task, "No monitor class for external programs is set on the task runner.");
            try
            {
                return externalTaskMonitorClass.getConstructor(ApplicationContext.class, PipelineConfig.class, Task.class)
                                               .newInstance(context, config, task);
            }
            catch (InvocationTargetException e)
            {
                if (e.getTargetException() instanceof ExecutionException)
                    throw (ExecutionException) e.getTargetException();
                throw new ExecutionException(task, "Cannot create a " + externalTaskMonitorClass.getName(), e.getTargetException());
            }
            catch (ReflectiveOperationException e)
            {
                throw new ExecutionException(task, "Cannot create a " + externalTaskMonitorClass.getName(), e);
            }
        default:
            throw new ExecutionException(task, "Programs of type " + task.getDescriptor().getProgram().getType() + " cannot be run.");
        }
    }

    /**
     * Start the monitor, after the monitors it depends on, unless it has been started already.
     */
    public void execute(TaskMonitor monitor)
    {
        synchronized (started)
        {
            if (!started.add(monitor))
                return;
        }
        executor.execute(() -> runMonitor(monitor));
    }

    private void runMonitor(TaskMonitor monitor)
    {
        Task task = monitor.getTask();
        try
        {
            for (TaskMonitor precedent : monitor.getPrecedents())
                execute(precedent);
            Throwable precedentFailure = null;
            for (TaskMonitor precedent : monitor.getPrecedents())
            {
                precedent.waitFor();
                if (!precedent.isSuccessful() && precedentFailure == null)
                    precedentFailure = precedent.getFailure();
            }
            if (precedentFailure != null && !task.isRunAlways())
                throw new ExecutionException(task, "Not run, because a task it depends on failed.", precedentFailure);

            monitor.prepareInputsAndOutputs();
            if (!monitor.inputsCorrect())
            {
                IncorrectInputsException e = new IncorrectInputsException(task);
                monitor.getIncorrectInputs(false, e);
                throw e;
            }

            logger.debug("Running " + task);
            monitor.run();
            synchronized (monitor)
            {
                while (monitor.getStatus() != ExecutionStatus.COMPLETE)
                    monitor.wait();
            }

            if (!monitor.hasFailure())
            {
                if (monitor.testForSuccess() != TaskMonitor.TestForSuccessResult.SUCCESS)
                    monitor.fail(new ExecutionException(task, "The task failed."));
                else if (!monitor.outputsCorrect())
                {
                    IncorrectOutputsException e = new IncorrectOutputsException(task);
                    monitor.getIncorrectOutputs(e);
                    monitor.fail(e);
                }
            }
            monitor.cleanUp();
        }
        catch (Throwable e)
        {
            monitor.fail(e);
        }
        finally
        {
            logger.debug("Finished " + task + (monitor.hasFailure() ? " with " + monitor.getFailure() : ""));
            monitor.setStatus(ExecutionStatus.FINALISED);
        }
    }
}
