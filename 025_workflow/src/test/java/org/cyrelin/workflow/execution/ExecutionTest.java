package org.cyrelin.workflow.execution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.assembly.PipelineLoader;
import org.cyrelin.workflow.xml2.pipeline.Pipeline;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Runs the Java tasks of pipelines/shout.xml (tasks/upper.xml, UpperCaseTask): one by one in
 * JavaTaskMonitors, and both through a MonitorSet and the TaskRunner.
 */
public class ExecutionTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GenericXmlApplicationContext context;
    private PipelineConfig config;
    private Pipeline pipeline;

    @Before
    public void setUp() throws Exception
    {
        context = new GenericXmlApplicationContext("classpath:execution-context.xml");
        config = new PipelineConfig();
        config.setPipelineFile("classpath:pipelines/shout.xml");
        config.setVariable("outDir", folder.getRoot().getPath());
        pipeline = context.getBean(PipelineLoader.class).loadPipeline(config);
    }

    @After
    public void tearDown()
    {
        context.close();
    }

    private String read(String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    private JavaTaskMonitor monitor(String name) throws Exception
    {
        for (Task t : pipeline.getTasks())
        {
            if (t.getName().equals(name))
                return new JavaTaskMonitor(context, config, t);
        }
        throw new AssertionError(name);
    }

    @Test
    public void runsTaskBeanWithArgumentsInputsAndOutputs() throws Exception
    {
        Files.write(new File(folder.getRoot(), "first.txt").toPath(), "ab".getBytes(StandardCharsets.UTF_8));
        config.setVariable("times", "3");
        JavaTaskMonitor monitor = monitor("second");
        monitor.prepareInputsAndOutputs();
        monitor.run();
        assertTrue(monitor.isSuccessful());
        assertEquals("ABABAB", read("second.txt"));
    }

    @Test
    public void usesPipelinesOwnVariable() throws Exception
    {
        // The pipeline comes from the loader's cache; "times" is shout.xml's own 2.
        config = new PipelineConfig();
        config.setPipelineFile("classpath:pipelines/shout.xml");
        config.setVariable("outDir", folder.getRoot().getPath());
        pipeline = context.getBean(PipelineLoader.class).loadPipeline(config);
        Files.write(new File(folder.getRoot(), "first.txt").toPath(), "ab".getBytes(StandardCharsets.UTF_8));
        JavaTaskMonitor monitor = monitor("second");
        monitor.prepareInputsAndOutputs();
        monitor.run();
        assertTrue(String.valueOf(monitor.getFailure()), monitor.isSuccessful());
        assertEquals("ABAB", read("second.txt"));
    }

    @Test
    public void reportsFailure() throws Exception
    {
        // The task throws: its input file does not exist.
        config.setVariable("text", new File(folder.getRoot(), "missing.txt").getPath());
        JavaTaskMonitor monitor = monitor("first");
        monitor.prepareInputsAndOutputs();
        monitor.run();
        assertFalse(monitor.isSuccessful());
        assertTrue(monitor.getFailure() instanceof NoSuchFileException);
        assertEquals(ExecutionStatus.COMPLETE, monitor.getStatus());

        // The integer argument "times" is given a word.
        config.setVariable("times", "twice");
        try
        {
            monitor("second").prepareInputsAndOutputs();
            fail("a word was taken as an integer");
        }
        catch (ExecutionException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("\"twice\" of the argument 'times'"));
        }
    }

    @Test
    public void readsTaskBeanProperty() throws Exception
    {
        config.setVariable("text", folder.newFile("in.txt").getPath());
        JavaTaskMonitor monitor = monitor("first");
        monitor.prepareInputsAndOutputs();
        assertEquals("in.txt", ((File) monitor.getProperty("in", Object[].class)[0]).getName());
        try
        {
            monitor.getProperty("colour", Object.class);
            fail("an unknown property was read");
        }
        catch (NoSuchMethodException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("\"colour\""));
        }
    }

    private MonitorSet run(String text) throws Exception
    {
        config.setVariable("text", text);
        config.setVariable("times", "2");
        TaskRunner runner = context.getBean(TaskRunner.class);
        MonitorSet set = new MonitorSet(runner, config, pipeline);
        set.run(runner);
        set.waitFor();
        return set;
    }

    @Test
    public void runsDependentTasksInOrder() throws Exception
    {
        File in = folder.newFile("in.txt");
        Files.write(in.toPath(), "hello\n".getBytes(StandardCharsets.UTF_8));
        MonitorSet set = run(in.getPath());
        assertTrue(String.valueOf(set.getFailure()), set.isSuccessful());
        assertEquals("HELLO\n", read("first.txt"));
        assertEquals("HELLO\nHELLO\n", read("second.txt"));
    }

    @Test
    public void failedTaskStopsItsDependants() throws Exception
    {
        MonitorSet set = run(new File(folder.getRoot(), "missing.txt").getPath());
        assertFalse(set.isSuccessful());
        assertTrue(set.getFailure().getCause() instanceof IncorrectInputsException);
        assertFalse(set.getMonitor("second").hasDoneAnyWork());
        assertFalse(set.hasDoneAnyWork());
    }
}
