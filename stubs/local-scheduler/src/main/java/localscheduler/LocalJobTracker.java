// Stand-in for a cluster scheduler (a batch system that runs jobs on other machines): jobs run
// as local processes of this machine, and a poll reports those that have ended.
package localscheduler;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.cyrelin.workflow.cluster.JobResult;
import org.cyrelin.workflow.cluster.ScheduledJobTracker;
import org.cyrelin.workflow.execution.ExecutionException;

/**
 * Submitting a job starts "/bin/sh shellFile" with its output and error output going to the
 * monitor's output and error files; each poll hands the result of every ended job to its monitor.
 * kill(jobId) is the scheduler's kill command.
 */
public class LocalJobTracker extends ScheduledJobTracker<LocalTaskMonitor>
{
    private final AtomicInteger lastJobId = new AtomicInteger();

    private final Map<String, Process> processes = new ConcurrentHashMap<>();

    private final Set<String> killed = Collections.synchronizedSet(new HashSet<>());

    @Override
    protected String getSchedulerSystemName()
    {
        return "Local";
    }

    @Override
    protected void schedulerSpecificSubmitJob(LocalTaskMonitor monitor) throws IOException, ExecutionException
    {
        String jobId = Integer.toString(lastJobId.incrementAndGet());
        monitor.setJobId(jobId);
        Process process = new ProcessBuilder("/bin/sh", monitor.getShellFile().getPath())
            .redirectOutput(monitor.getOutputFile())
            .redirectError(monitor.getErrorFile())
            .start();
        processes.put(jobId, process);
        addJob(monitor);
    }

    /**
     * Kill a job; the next poll reports it killed.
     */
    public void kill(String jobId)
    {
        Process process = processes.get(jobId);
        if (process != null)
        {
            killed.add(jobId);
            destroy(process);
        }
    }

    @Override
    protected void listAndNotify()
    {
        for (Map.Entry<String, LocalTaskMonitor> job : jobsByIdSnapshot.entrySet())
        {
            String jobId = job.getKey();
            Process process = processes.get(jobId);
            if (process == null || process.isAlive())
                continue;
            JobResult result = killed.remove(jobId) ? new JobResult(jobId, false, true)
                                                    : new JobResult(jobId, process.exitValue() == 0, process.exitValue());
            if (job.getValue().jobCompleted(result))
            {
                processes.remove(jobId);
                jobsById.remove(jobId);
            }
        }
    }

    @Override
    protected void killRunningJobs()
    {
        for (Process process : processes.values())
            destroy(process);
    }

    /**
     * End a job's shell, then the processes it started (its command), which would go on running.
     */
    private static void destroy(Process process)
    {
        List<ProcessHandle> descendants = process.descendants().toList();
        process.destroy();
        descendants.forEach(ProcessHandle::destroy);
    }
}
