// Stand-in for the task monitor of a cluster scheduler (a batch system that runs jobs on other
// machines): it hands its jobs to the LocalJobTracker of the application context.
package localscheduler;

import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.cluster.JobResult;
import org.cyrelin.workflow.cluster.ScheduledTaskMonitor;
import org.cyrelin.workflow.execution.ExecutionException;
import org.cyrelin.workflow.execution.InsufficientMemoryException;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.springframework.context.ApplicationContext;

public class LocalTaskMonitor extends ScheduledTaskMonitor
{
    private LocalJobTracker tracker;

    public LocalTaskMonitor(ApplicationContext ctx, PipelineConfig config, Task task) throws ExecutionException
    {
        super(ctx, config, task);
        tracker = ctx.getBean(LocalJobTracker.class);
    }

    @Override
    protected void submitToJobTracker() throws IOException, ExecutionException, InterruptedException
    {
        tracker.submitJob(this);
    }

    @Override
    public boolean jobCompleted(JobResult result)
    {
        exitCode = result.getExitCode();
        if (result.wasKilled())
        {
            killed();
            return true;
        }
        return handleJobCompletedResult(testForSuccess());
    }

    /**
     * The exit code decides, once the result files exist.
     */
    @Override
    protected TestForSuccessResult testForSuccessRegularTask()
    {
        if (exitCode == null || !errorFile.exists())
            return TestForSuccessResult.UNKNOWN;
        return exitCode == 0 ? TestForSuccessResult.SUCCESS : TestForSuccessResult.FAILURE;
    }

    @Override
    protected TestForSuccessResult testForSuccessExternalJavaTask()
    {
        try
        {
            if (errorFile.exists() && FileUtils.readFileToString(errorFile, "UTF-8").contains(OUT_OF_MEMORY_CLASS_NAME))
            {
                fail(new InsufficientMemoryException(task, "The job ran out of memory."));
                return TestForSuccessResult.FAILURE;
            }
        }
        catch (IOException e)
        {
            return TestForSuccessResult.UNKNOWN;
        }
        return testForSuccessRegularTask();
    }
}
