/*
 * Base monitor for a task run as a batch job on a cluster scheduler: it writes the shell script,
 * works out the output and error file paths, submits the job and converts its completion into
 * success or a failure exception. run() checks the state, resets per-run fields, builds the
 * command line and calls submit, which leaves the task RUNNING, or failed and COMPLETE if any
 * exception is thrown. Subclasses supply the tracker submission, the two success tests and
 * jobCompleted. handleJobCompletedResult turns a TestForSuccessResult into the final state and
 * allows a set number of extra polls for missing output files before assuming failure. File names
 * are templates in which a job id variable is replaced once the job id is set.
 */
package org.cyrelin.workflow.cluster;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.MessageFormat;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.execution.ExecutionException;
import org.cyrelin.workflow.execution.ExecutionStatus;
import org.cyrelin.workflow.execution.ExternalTaskMonitor;
import org.cyrelin.workflow.execution.InsufficientMemoryException;
import org.cyrelin.workflow.execution.JobKilledException;
import org.cyrelin.workflow.execution.ProcessFailureException;
import org.cyrelin.workflow.execution.TaskMonitor;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.tasks.Shell;
import org.springframework.context.ApplicationContext;

public abstract class ScheduledTaskMonitor extends ExternalTaskMonitor
{
    protected static final String OUT_OF_MEMORY_CLASS_NAME = OutOfMemoryError.class.getCanonicalName();

    protected File outputDirectory;
    protected File outputFile;
    protected String outputFileName;
    protected String errorFileName;
    protected File errorFile;
    /**
     * Null means the outcome is not yet known; once set, testForSuccess returns it without running
     * the subclass tests.
     */
    protected Boolean successful;
    /**
     * Marks that the JVM overhead has already been added to the current memory, so later calls do
     * not add it again.
     */
    protected boolean accountedForJVMBuffer;
    protected boolean runAttempted;
    
    /**
     * Number of extra polls allowed for output files to appear; outputFileGraceIteration counts
     * down from it on each run.
     */
    protected int totalOutputFileGraceIterations = 3;
    protected int outputFileGraceIteration;
    
    public ScheduledTaskMonitor(ApplicationContext ctx, PipelineConfig config, Task task) throws ExecutionException
    {
        super(ctx, config, task);
    }

    public String getJobIdVariable()
    {
        // Placeholder replaced with the job id in file name templates, e.g. the default output
        // name jobName.%J.out. It is passed to replaceAll as a regular expression.
        return "%J";
    }

    public void setNumberOfGraceIterations(Integer iterations)
    {
        if (iterations != null)
        {
            // A null value is ignored, negative values set zero, values above 30 set 30, and
            // others are used as given.
            if (iterations < 0)
            {
                logger.warn("Grace iterations must be positive. Defaulting to 1.");
                totalOutputFileGraceIterations = 0;
            }
            else if (iterations > 30)
            {
                logger.warn("An grace iteration count of " + iterations + " is not sensible. Defaulting to 30.");
                totalOutputFileGraceIterations = 30;
            }
            else totalOutputFileGraceIterations = iterations;
        }
    }

    public File getOutputDirectory()
    {
        // Falls back to the pipeline temporary directory when no directory is set.
        return outputDirectory != null ? outputDirectory : pipelineConfig.getTemporaryDirectory();
    }
    
    public void setOutputDirectory(File outputDirectory)
    {
        this.outputDirectory = outputDirectory;
    }

    public File getOutputFile()
    {
        return outputFile;
    }
    
    public void setOutputFile(String outputFileName)
    {
        // The path is rebuilt at once from the current job id and output directory; a later
        // setOutputDirectory does not move it until the next reset.
        this.outputFileName = outputFileName;
        resetOutputFile();
    }
    
    public File getErrorFile()
    {
        return errorFile;
    }

    public void setErrorFile(String errorFileName)
    {
        this.errorFileName = errorFileName;
        resetErrorFile();
    }

    public void setJobId(String jobId)
    {
        this.jobId = jobId;
        // Both paths depend on the job id. A null id, as set by reset, leaves the placeholder in
        // the rebuilt names.
        resetOutputFile();
        resetErrorFile();
    }
    
    @Override
    protected String resultFileJobIdReplacement()
    {
        return jobId;
    }

    protected void resetOutputFile()
    {
        // Trace: job name align, no template and job id 1234 gives align.%J.out, then
        // align.1234.out in the output directory. jobSpecified is true only if the template
        // contained the placeholder.
        String jobIdVariable = getJobIdVariable();
        String newName = outputFileName;
        
        if (newName == null)
            newName = getJobName() + "." + jobIdVariable + ".out";

        boolean jobSpecified = false;
        String jobIdReplacement = resultFileJobIdReplacement();
        
        if (jobIdReplacement != null)
        {
            // quoteReplacement makes any $ or backslash in the job id literal instead of a group
            // reference.
            String replaced = newName.replaceAll(jobIdVariable, Matcher.quoteReplacement(jobIdReplacement));
            jobSpecified = ! newName.equals(replaced);
            newName = replaced;
        }
        
        outputFile = new File(getOutputDirectory(), newName);

        if (jobSpecified && logger.isDebugEnabled())
            logger.debug("Output file changed from " + outputFileName + " to " + newName);            
    }

    protected void resetErrorFile()
    {
        String jobIdVariable = getJobIdVariable();
        String newName = errorFileName;
        
        if (newName == null)
            newName = getJobName() + "." + jobIdVariable + ".error";

        boolean jobSpecified = false;
        String jobIdReplacement = resultFileJobIdReplacement();

        if (jobIdReplacement != null)
        {
            String replaced = newName.replaceAll(jobIdVariable, Matcher.quoteReplacement(jobIdReplacement));
            jobSpecified = ! newName.equals(replaced);
            newName = replaced;
        }
        
        errorFile = new File(getOutputDirectory(), newName);

        if (jobSpecified && logger.isDebugEnabled())
            logger.debug("Error file changed from " + errorFileName + " to " + newName);            
    }

    public boolean failedBecauseOfMemory()
    {
        return (getFailure() instanceof InsufficientMemoryException);
    }

    @Override
    protected void setJvmMemoryRequirements()
    {
        // After the first call, getCurrentMemory already includes the overhead. Example with
        // 1048576 KB and an overhead of 131072 KB: the first call stores 1179648 but uses 1048576,
        // and a second call reads 1179648 and subtracts back to 1048576, so both produce -Xms1024m
        // -Xmx1024m.
        long jvmMemoryKb = getCurrentMemory();
        
        if (accountedForJVMBuffer)
            jvmMemoryKb -= jvmOverheadKilobytes;
        else
        {
            setCurrentMemory(jvmMemoryKb + jvmOverheadKilobytes);
            accountedForJVMBuffer = true;
        }
        
        // Shifting right by 10 turns kilobytes into megabytes, rounding down.
        String memoryMb = (jvmMemoryKb >> 10) + "m";
        String memoryArgs = MessageFormat.format("-Xms{0} -Xmx{0}", memoryMb);
        pipelineConfig.setVariable("jvmMemoryArguments", memoryArgs);
    }

    public File getShellFile()
    {
        return shellFile;
    }

    public void setErrorOutput(String out)
    {
        this.errorOut = out;
    }
    
    @Override
    public void fail(Throwable cause)
    {
        // Clearing the cached outcome makes the next testForSuccess run the subclass tests again.
        super.fail(cause);
        successful = null;
    }
    
    @Override
    protected void reset() throws ExecutionException
    {
        super.reset();
        successful = null;
        exitCode = null;
        // Clears the job id, which rebuilds both file paths without a job id.
        this.setJobId(null);
    }

    protected synchronized TestForSuccessResult testForSuccess()
    {
        TestForSuccessResult result;
        
        // A cached verdict takes priority; otherwise external Java programs and other tasks use
        // separate subclass tests.
        if (successful != null)
            result = successful ? TestForSuccessResult.SUCCESS : TestForSuccessResult.FAILURE;
        else
        {
            if (isExternalJavaProgram())
                result = testForSuccessExternalJavaTask();    
            else
                result = testForSuccessRegularTask();
        }
        
        return result;
    }
    
    protected abstract TestForSuccessResult testForSuccessRegularTask();
    
    protected abstract TestForSuccessResult testForSuccessExternalJavaTask();
    public void run()
    {
        // A monitor that is RUNNING, COMPLETE or FINALISED is refused; other states continue.
        switch (getStatus())
        {
            case RUNNING:
            case COMPLETE:
            case FINALISED:
                logger.error("Cannot re-run an external process monitor. State is " + getStatus());
                return;
        }
        
        initialiseForRun();
        
        String program = task.getDescriptor().getProgram().getExecutable();
        
        try
        {
            // Checked before building the command line because the default file names use the job
            // name.
            if (getJobName() == null)
                throw new ExecutionException(task, "jobName has not been set. Cannot start the job until it is.");
            
            createCommandLine();
            
            if (logger.isInfoEnabled())
                logger.info("Submitting task to cluster:\n" + commandLineString);

            submit();
            
            // Set only after submit returns without an exception.
            setStatus(ExecutionStatus.RUNNING);
        }
        catch (InterruptedException ex)
        {
            // Each catch records the cause and ends in COMPLETE, so a failed submission never
            // reaches RUNNING.
            logger.error("Job submission interrupted for " + task);
            fail(ex);
            setStatus(ExecutionStatus.COMPLETE);
        }
        catch (IOException ex)
        {
            fail(ex);
            setStatus(ExecutionStatus.COMPLETE);
        }
        catch (ExecutionException ex)
        {
            fail(ex);
            setStatus(ExecutionStatus.COMPLETE);
        }
        catch (Throwable th)
        {
            logger.fatal("An exception occurred while submitting job for " + program + ": ", th);
            fail(th);
            setStatus(ExecutionStatus.COMPLETE);
        }
    }
    
    protected void initialiseForRun()
    {
        clearFailure();
        successful = null;
        runAttempted = true;
        // Restores the grace count, so each run gets the full number of extra polls.
        outputFileGraceIteration = totalOutputFileGraceIterations;
    }
    
    protected void submit() throws IOException, ExecutionException, InterruptedException
    {
        try
        {
            writeShellFile();

            // Paths are built only if no setter or setJobId built them earlier.
            if (outputFile == null)
                resetOutputFile();
            
            if (errorFile == null)
                resetErrorFile();
        }
        catch (IOException ex)
        {
            String program = task.getDescriptor().getProgram().getExecutable();
            logger.error("Failed to write shell script file for " + program, ex);
            throw ex;
        }
        
        submitToJobTracker();
    }
    
    protected abstract void submitToJobTracker() throws IOException, ExecutionException, InterruptedException;

    public abstract boolean jobCompleted(JobResult result);

    /**
     * Returns false only for an unknown outcome while grace remains, so the caller checks again on
     * the next poll; otherwise it sets COMPLETE and returns true. With 3 grace iterations, the
     * first three UNKNOWN results count down to 2, 1, 0 and return false, and the fourth reaches
     * -1 and is treated as a failure.
     */
    protected boolean handleJobCompletedResult(TestForSuccessResult testResult)
    {
        switch (testResult)
        {
            case UNKNOWN:
                if (--outputFileGraceIteration >= 0)
                {
                    logger.warn("Job #" + jobId + " completed, but the final outcome cannot be determined from the output files. Wait for another checking cycle.");
                    return false;
                }

                // The reported poll count is the grace setting plus the final poll that ran out of
                // grace.
                logger.error("The final state of job #" + jobId +
                             " cannot be determined, as its output files still do not exist after " + 
                             (totalOutputFileGraceIterations + 1) + " polls. Failure must be assumed.");
                
                logger.error("The error file was expected to be " + errorFile.getAbsolutePath());        

                //Deliberate fall through to:
            case FAILURE:
                // Construct an exception describing the failure.
                
                StringBuilder message = new StringBuilder();
                message.append("Task ").append(task.getName()).append(" failed. ");
                message.append("Exit code = ").append(exitCode == null ? "unknown" : exitCode).append(".\n");
                
                // An unknown outcome has no error file to read, so the message names the two
                // expected files instead.
                if (testResult == TestForSuccessResult.UNKNOWN)
                {
                    message.append("No output files exist, so cannot determine the final job state. Forced to assume failure.\n");
                    message.append("Information should have been found in " + outputFile.getAbsolutePath() + "\n");
                    message.append("or " + errorFile.getAbsolutePath() + "\n");
                }
                else
                {   	
                    StringBuilder processErrorOut = null;
                    LineNumberReader reader;
                    
                    try
                    {
                         if (! errorFile.exists())
                             message.append("No error output (" + errorFile.getAbsolutePath() + ").\n");
                         else if (errorFile.length() != 0)
                    	 {
                    		String line;
                            reader = new LineNumberReader(new FileReader(errorFile));
                            processErrorOut = new StringBuilder();

                            while ((line = reader.readLine()) != null)
                            {
                            	if (reader.getLineNumber() == 300)
                            	{
                            		message.append("<truncated>\n");
                            		break;
                            	}
                            	
                            	processErrorOut.append(line).append('\n');
                            }
                            
                            reader.close();
                         }
                         else message.append("No additional information - error output file is empty.\n");
                    }
                    catch (IOException ex)
                    {
                        logger.warn("Failed to read error file " + errorFile.getAbsolutePath(), ex);
                    }
                    
                    // A missing, empty or unreadable file gives null; if reading fails partway,
                    // the lines already read are kept, and whitespace-only content becomes null.
                    errorOut = (processErrorOut == null ? null : StringUtils.trimToNull(processErrorOut.toString()));
                }
                
                Exception failureException;
                
                // An existing ExecutionException is kept unchanged; any other recorded failure
                // becomes the cause of a new ProcessFailureException, and with no prior failure a
                // new one is recorded.
                if (hasFailure())
                {
                    // If the failure is already an ExecutionException: seems pointless to wrap it up again in another one.

                    try
                    {
                        // Rethrowing the stored failure lets the catch clauses sort it by type.
                        throw getFailure();
                    }
                    catch (ExecutionException ex)
                    {
                        // If we've got ExecutionException something specific has prompted this
                        // failure so just leave it as it is.
                    }
                    catch (Throwable th)
                    {
                        failureException = new ProcessFailureException(task, message.toString(), null, errorOut);
                        failureException.initCause(th);
                        fail(failureException, true);
                    }
                }
                else
                {
                    failureException = new ProcessFailureException(task, message.toString(), null, errorOut);
                    fail(failureException, true);
                }
                break;

            case SUCCESS:
                // Deliberately empty
        }
        
        // Reached for SUCCESS, FAILURE and an UNKNOWN result with no grace left.
        setStatus(ExecutionStatus.COMPLETE);
        return true;
    }
    
    public void killed()
    {
        // Caching FALSE makes testForSuccess report FAILURE without reading any output files.
        fail(new JobKilledException(task, "Job killed"));
        successful = Boolean.FALSE;
        setStatus(ExecutionStatus.COMPLETE);
    }
    
    @Override
    public void cleanUp()
    {
        // After a success, only empty output and error files are deleted, and non-empty ones stay.
        if (isSuccessful())
        {
            if (outputFile.length() == 0)
            {
                outputFile.delete();
                logger.debug("Removed empty output file " + outputFile.getAbsolutePath());
            }

            if (errorFile.length() == 0)
            {
                errorFile.delete();
                logger.debug("Removed empty error file " + errorFile.getAbsolutePath());
            }
        }
        else
        {
            // After a failure, the script is renamed into the configured output directory; this
            // needs the field to be set, not the getter's temporary directory fallback.
            if (shellFile != null && shellFile.exists() && outputDirectory != null)
            {
                Shell shell = task.getDescriptor().getProgram().getShell();
                // Example: job align with id 1234 and shell suffix sh gives align.1234.sh.
                File shellCopy = new File(outputDirectory, getJobName() + '.' + resultFileJobIdReplacement() + '.' + shell.suffix);
                shellFile.renameTo(shellCopy);
            }
        }

        super.cleanUp();
    }
}
