package localscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.assembly.PipelineLoader;
import org.cyrelin.workflow.execution.ExecutionStatus;
import org.cyrelin.workflow.execution.ExternalTaskMonitor;
import org.cyrelin.workflow.execution.JobKilledException;
import org.cyrelin.workflow.execution.MonitorSet;
import org.cyrelin.workflow.execution.ProcessFailureException;
import org.cyrelin.workflow.execution.TaskRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Command line tasks submitted to the scheduler: pipelines/greeting.xml (echo, then cat) of
 * 025_workflow, and pipelines/sleep.xml.
 */
public class ScheduledTaskMonitorTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GenericXmlApplicationContext context;
    private PipelineConfig config;

    @Before
    public void setUp()
    {
        context = new GenericXmlApplicationContext("classpath:scheduler-context.xml");
        config = new PipelineConfig();
        config.setVariable("install", folder.getRoot().getPath());
    }

    @After
    public void tearDown()
    {
        context.close();
    }

    private MonitorSet start(String pipeline) throws Exception
    {
        config.setPipelineFile("classpath:pipelines/" + pipeline);
        TaskRunner runner = context.getBean(TaskRunner.class);
        MonitorSet set = new MonitorSet(runner, config, context.getBean(PipelineLoader.class).loadPipeline(config));
        set.run(runner);
        return set;
    }

    @Test
    public void submitsAndPollsToCompletion() throws Exception
    {
        config.setVariable("outDir", folder.getRoot().getPath());
        MonitorSet set = start("greeting.xml");
        set.waitFor();
        assertTrue(String.valueOf(set.getFailure()), set.isSuccessful());
        assertEquals("hello\n", new String(Files.readAllBytes(new File(folder.getRoot(), "copy.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void reportsFailingJob() throws Exception
    {
        // The output folder is a file, so the shell cannot write hello.txt.
        config.setVariable("outDir", folder.newFile().getPath());
        MonitorSet set = start("greeting.xml");
        set.waitFor();
        assertFalse(set.isSuccessful());
        ProcessFailureException failure = (ProcessFailureException) set.getFailure().getCause();
        assertTrue(failure.getMessage(), failure.getMessage().contains("Task hello failed. Exit code = 2"));
        assertTrue(failure.getErrorOutput(), failure.getErrorOutput().contains("hello.txt"));
        assertFalse(set.getMonitor("copy").hasDoneAnyWork());
    }

    @Test
    public void killsJob() throws Exception
    {
        MonitorSet set = start("sleep.xml");
        ExternalTaskMonitor nap = (ExternalTaskMonitor) set.getMonitor("nap");
        synchronized (nap)
        {
            while (nap.getStatus() != ExecutionStatus.RUNNING)
                nap.wait();
        }
        assertNotNull(nap.getJobId());
        ProcessHandle sleep = null;
        while (sleep == null)
            sleep = ProcessHandle.current().descendants()
                .filter(p -> p.info().command().orElse("").endsWith("/sleep")).findFirst().orElse(null);
        context.getBean(LocalJobTracker.class).kill(nap.getJobId());
        set.waitFor();
        assertTrue(String.valueOf(set.getFailure()), set.getFailure() instanceof JobKilledException);
        // The job's command ends with its shell.
        sleep.onExit().get(5, TimeUnit.SECONDS);
    }
}
