package org.cyrelin.workflow.execution;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.assembly.TaskLoader;
import org.cyrelin.workflow.xml2.pipeline.Argument;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.tasks.Descriptor;
import org.cyrelin.workflow.xml2.tasks.IODescriptor;
import org.cyrelin.workflow.xml2.tasks.ProgramType;
import org.cyrelin.workflow.xml2.tasks.Shell;
import org.springframework.context.ApplicationContext;

/**
 * Runs a command line program (or an external Java program) outside this JVM. The program's
 * executable becomes the command line: each ${<i>name</i>} is replaced by the argument, input or
 * output of that name (with its flag, if the descriptor gives one), each @{<i>name</i>} by the
 * environment variable or system property of that name. The command line is written to a shell
 * file, which subclasses hand to whatever runs it.
 */
public abstract class ExternalTaskMonitor extends TaskMonitor
{
    protected String jobId;

    protected File shellFile;

    /**
     * The error output of the program, once known.
     */
    protected String errorOut;

    protected Integer exitCode;

    /**
     * What a JVM needs beyond its heap, added once to the memory of an external Java program.
     */
    protected long jvmOverheadKilobytes = 64 * 1024;

    /**
     * The memory the job asks for, in kilobytes.
     */
    protected long currentMemory;

    protected String commandLineString;

    public ExternalTaskMonitor(ApplicationContext context, PipelineConfig config, Task task)
    throws ExecutionException
    {
        super(context, config, task);
    }

    public String getJobId()
    {
        return jobId;
    }

    public String getJobName()
    {
        return task.getName();
    }

    public long getCurrentMemory()
    {
        return currentMemory;
    }

    public void setCurrentMemory(long currentMemory)
    {
        this.currentMemory = currentMemory;
    }

    public boolean isExternalJavaProgram()
    {
        return task.getDescriptor().getProgram().getType() == ProgramType.EXTERNAL_JAVA;
    }

    /**
     * Put the memory arguments of an external Java program into the pipeline configuration.
     */
    protected abstract void setJvmMemoryRequirements();

    /**
     * @return what replaces the job id in the names of the result files, or null if not yet known.
     */
    protected abstract String resultFileJobIdReplacement();

    protected void createCommandLine()
    throws ExecutionException
    {
        if (isExternalJavaProgram())
            setJvmMemoryRequirements();

        Matcher matcher = TaskLoader.VARIABLE_PATTERN.matcher(task.getDescriptor().getProgram().getExecutable());
        StringBuffer line = new StringBuffer();
        while (matcher.find())
        {
            String name = matcher.group(2);
            String value;
            if ("@".equals(matcher.group(1)))
            {
                value = System.getenv(name);
                if (value == null)
                    value = System.getProperty(name);
                if (value == null)
                    throw new ExecutionException(task, "There is no environment variable or system property \"" + name + "\".");
            }
            else
                value = commandLineValue(name);
            matcher.appendReplacement(line, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(line);
        commandLineString = pipelineConfig.formatString(line.toString());
    }

    /**
     * @return the text of the argument, input or output of the given name on the command line,
     *         empty if the task gives it no value.
     */
    private String commandLineValue(String name)
    {
        Argument arg = task.getArgument(name);
        if (arg != null && arguments.get(name) != null)
        {
            String value = StringUtils.join(getValues(arg), arg.getDescriptor().getListDelimiter());
            if (arg.getDescriptor().hasNoValue())
                return Boolean.TRUE.equals(arguments.get(name)) ? arg.getDescriptor().getFlag() : "";
            return withFlag(arg.getDescriptor(), quote(arg.getDescriptor(), value));
        }
        File[] files = inputs.containsKey(name) ? inputs.get(name) : outputs.get(name);
        if (files == null || files.length == 0)
            return "";
        IODescriptor descriptor = inputs.containsKey(name) ? task.getDescriptor().getInput(name)
                                                           : task.getDescriptor().getOutput(name);
        List<String> paths = new ArrayList<>();
        for (File f : files)
            paths.add(quote(descriptor, f.getPath()));
        return withFlag(descriptor, StringUtils.join(paths, descriptor.getFileSeparator()));
    }

    private static String withFlag(Descriptor descriptor, String value)
    {
        return descriptor.hasFlag() ? descriptor.getFlag() + descriptor.getFlagSeparator() + value : value;
    }

    private static String quote(Descriptor descriptor, String value)
    {
        return descriptor.isQuoted() ? "'" + value.replace("'", "'\\''") + "'" : value;
    }

    /**
     * Write the command line to a new shell file in the temporary directory.
     */
    protected void writeShellFile()
    throws IOException
    {
        Shell shell = task.getDescriptor().getProgram().getShell();
        shellFile = File.createTempFile(getJobName() + ".", "." + shell.suffix, pipelineConfig.getTemporaryDirectory());
        FileUtils.writeStringToFile(shellFile, "#!/bin/sh\n" + commandLineString + "\n", Charset.defaultCharset());
        shellFile.setExecutable(true);
    }

    /**
     * Make the monitor ready to run its task again.
     */
    protected void reset()
    throws ExecutionException
    {
        clearFailure();
        errorOut = null;
        commandLineString = null;
        setStatus(ExecutionStatus.WAITING);
    }

    /**
     * Delete the shell file.
     */
    @Override
    public void cleanUp()
    {
        if (shellFile != null)
            shellFile.delete();
    }
}
