package org.cyrelin.workflow.execution;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.xml2.pipeline.AcquiredVariableDefinition;
import org.cyrelin.workflow.xml2.pipeline.Argument;
import org.cyrelin.workflow.xml2.pipeline.Input;
import org.cyrelin.workflow.xml2.pipeline.Output;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.pipeline.TaskVariable;
import org.cyrelin.workflow.xml2.tasks.ArgumentDescriptor;
import org.springframework.context.ApplicationContext;

/**
 * Watches over the execution of one task of a pipeline. Subclasses run the task's program;
 * the TaskRunner prepares the inputs and outputs, runs the monitor, and once the program is
 * COMPLETE, checks the result, cleans up and marks the monitor FINALISED.
 */
public abstract class TaskMonitor implements Runnable, Dependable
{
    public enum TestForSuccessResult
    {
        SUCCESS, FAILURE, UNKNOWN
    }

    protected Log logger = LogFactory.getLog(getClass());

    protected ApplicationContext context;

    protected PipelineConfig pipelineConfig;

    protected Task task;

    /**
     * The argument values by name, converted to the types their descriptors declare.
     */
    protected Map<String,Object> arguments = new HashMap<>();

    /**
     * The files of each input and output by name.
     */
    protected Map<String,File[]> inputs = new HashMap<>();
    protected Map<String,File[]> outputs = new HashMap<>();

    /**
     * True until a failure is recorded.
     */
    protected boolean overallSuccess = true;

    protected StandardTaskMonitorDelegate delegate;

    private ExecutionStatus status = ExecutionStatus.WAITING;

    private Throwable failure;

    private boolean workStarted;

    private List<TaskMonitor> precedents = Collections.emptyList();

    public TaskMonitor(ApplicationContext context, PipelineConfig config, Task task)
    throws ExecutionException
    {
        this.context = context;
        this.pipelineConfig = config;
        this.task = task;
        delegate = new StandardTaskMonitorDelegate(this);
    }

    @Override
    public Task getTask()
    {
        return task;
    }

    @Override
    public String getName()
    {
        return task.getName();
    }

    public PipelineConfig getConfiguration()
    {
        return pipelineConfig;
    }

    public synchronized ExecutionStatus getStatus()
    {
        return status;
    }

    /**
     * Change the status and wake everyone waiting on this monitor.
     */
    public synchronized void setStatus(ExecutionStatus status)
    {
        this.status = status;
        workStarted = workStarted || status == ExecutionStatus.RUNNING;
        notifyAll();
    }

    public void fail(Throwable cause)
    {
        fail(cause, false);
    }

    /**
     * Record a failure. The first failure is kept unless replace is true.
     */
    public synchronized void fail(Throwable cause, boolean replace)
    {
        if (failure == null || replace)
            failure = cause;
        overallSuccess = false;
        notifyAll();
    }

    public synchronized boolean hasFailure()
    {
        return failure != null;
    }

    @Override
    public synchronized Throwable getFailure()
    {
        return failure;
    }

    public synchronized void clearFailure()
    {
        failure = null;
        overallSuccess = true;
    }

    /**
     * @return whether the task's program has ended without a failure.
     */
    @Override
    public synchronized boolean isSuccessful()
    {
        return (status == ExecutionStatus.COMPLETE || status == ExecutionStatus.FINALISED)
               && overallSuccess && failure == null;
    }

    @Override
    public synchronized void waitFor() throws InterruptedException
    {
        while (!status.isFinished())
            wait();
    }

    @Override
    public synchronized boolean hasDoneAnyWork()
    {
        return workStarted;
    }

    /**
     * Set the monitors of the tasks this task depends on.
     */
    public void setPrecedents(List<TaskMonitor> precedents)
    {
        this.precedents = precedents;
    }

    public List<TaskMonitor> getPrecedents()
    {
        return precedents;
    }

    /**
     * Work out the argument values and the files of the inputs and outputs from the variables'
     * definitions, with ${<i>name</i>} filled from the pipeline configuration. The parent
     * folders of the outputs are created.
     */
    public void prepareInputsAndOutputs()
    throws ExecutionException
    {
        arguments.clear();
        inputs.clear();
        outputs.clear();

        for (Argument arg : task.getArguments())
        {
            ArgumentDescriptor descriptor = arg.getDescriptor();
            String value = StringUtils.join(getValues(arg), descriptor.getListDelimiter());
            try
            {
                arguments.put(arg.getName(), descriptor.getType().convert(value, descriptor.getListDelimiter()));
            }
            catch (ConversionException e)
            {
                throw new ExecutionException(task, "The value \"" + value + "\" of the argument '" + arg.getName()
                                                   + "' is not of type " + descriptor.getType().value(), e);
            }
        }
        for (Input input : task.getInputs())
            addFiles(inputs, input);
        for (Output output : task.getOutputs())
        {
            for (File f : addFiles(outputs, output))
            {
                if (f.getAbsoluteFile().getParentFile() != null)
                    f.getAbsoluteFile().getParentFile().mkdirs();
            }
        }
    }

    /**
     * @return the values the variable has acquired (its own value if it was never wired).
     */
    protected List<String> getValues(TaskVariable<?> variable)
    {
        List<String> values = new ArrayList<>();
        List<AcquiredVariableDefinition> definitions = variable.getAcquiredDefinitions();
        if (definitions.isEmpty())
            definitions = Collections.singletonList(variable);
        for (AcquiredVariableDefinition definition : definitions)
        {
            if (definition.getValue() != null)
                values.add(pipelineConfig.formatString(definition.getValue().trim()));
        }
        return values;
    }

    /**
     * Add the files of the variable, one per blank-separated name, to those of its name.
     */
    private File[] addFiles(Map<String,File[]> files, TaskVariable<?> variable)
    {
        List<File> list = new ArrayList<>();
        File[] existing = files.get(variable.getName());
        if (existing != null)
            Collections.addAll(list, existing);
        for (String value : getValues(variable))
        {
            for (String name : StringUtils.split(value))
                list.add(new File(name));
        }
        File[] result = list.toArray(new File[list.size()]);
        files.put(variable.getName(), result);
        return result;
    }

    /**
     * Decide from what the program left behind whether it succeeded.
     */
    protected abstract TestForSuccessResult testForSuccess();

    /**
     * Get the value of an argument, input (File[]) or output (File[]) by its name.
     */
    public <T> T getProperty(String name, Class<T> clazz)
    throws NoSuchMethodException,
           IllegalAccessException,
           InvocationTargetException
    {
        for (Map<String,?> values : List.of(arguments, inputs, outputs))
        {
            if (values.containsKey(name))
                return clazz.cast(values.get(name));
        }
        throw new NoSuchMethodException("Task " + task.getName() + " has no argument, input or output \"" + name + "\"");
    }

    public boolean inputsCorrect()
    {
        return delegate.inputsCorrect(inputs);
    }

    public void getIncorrectInputs(boolean requiredOnly, IncorrectInputsException exception)
    {
        delegate.getIncorrectInputs(inputs, requiredOnly, exception);
    }

    public boolean outputsCorrect()
    {
        return delegate.outputsCorrect(outputs);
    }

    public void getIncorrectOutputs(IncorrectOutputsException exception)
    {
        delegate.getIncorrectOutputs(outputs, exception);
    }

    /**
     * Remove what the run left behind and is no longer needed. Called once the result is known.
     */
    public void cleanUp()
    {
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + task.getName() + "," + getStatus() + "]";
    }
}
