package org.cyrelin.workflow.assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.xml2.pipeline.Argument;
import org.cyrelin.workflow.xml2.pipeline.Input;
import org.cyrelin.workflow.xml2.pipeline.Pipeline;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericXmlApplicationContext;

public class PipelineLoaderTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GenericXmlApplicationContext context;
    private PipelineLoader loader;

    @Before
    public void setUp()
    {
        // The README's example context, with the tasks of classpath:/tasks.
        context = new GenericXmlApplicationContext("classpath:workflow-context.xml");
        loader = context.getBean(PipelineLoader.class);
    }

    @After
    public void tearDown()
    {
        context.close();
    }

    private Pipeline load(String file) throws Exception
    {
        PipelineConfig config = new PipelineConfig();
        config.setVariable("pipelines", "classpath:pipelines");
        config.setPipelineFile(file);
        return loader.loadPipeline(config);
    }

    private String errors(String file) throws Exception
    {
        try
        {
            load(file);
        }
        catch (PipelineConfigurationException e)
        {
            assertSame("a pipeline in error throws the same exception again", e, refused(file));
            return e.toString();
        }
        fail(file + " was accepted");
        return null;
    }

    private PipelineConfigurationException refused(String file) throws Exception
    {
        try
        {
            load(file);
            return null;
        }
        catch (PipelineConfigurationException e)
        {
            return e;
        }
    }

    @Test
    public void loadsWiresAndCachesPipeline() throws Exception
    {
        Pipeline pipeline = load("${pipelines}/greeting.xml");
        assertEquals("outDir", pipeline.getVariables().get(0).getNodeName());
        Task hello = pipeline.getTasks().get(0);
        Task copy = pipeline.getTasks().get(1);
        assertEquals("echo", hello.getDescriptor().getName());
        Argument message = hello.getArgument("message");
        assertEquals("hello", message.getAcquiredDefinitions().get(0).getValue());
        Input in = copy.getInput("in").get(0);
        assertEquals("cat", copy.getDescriptor().getName());
        assertSame(hello, copy.getDependencies().getPrecedingTasks().get(0));
        assertEquals("${outDir}/hello.txt", in.getAcquiredDefinitions().get(0).getValue());

        File file = new File(getClass().getResource("/pipelines/greeting.xml").toURI());
        assertSame(pipeline, load(file.getPath()));
    }

    @Test
    public void loadsTaskListedBeforeItsDependency() throws Exception
    {
        Pipeline pipeline = load("classpath:pipelines/reversed.xml");
        Task copy = pipeline.getTasks().get(0);
        assertSame(pipeline.getTasks().get(1), copy.getDependencies().getPrecedingTasks().get(0));
        assertEquals("${outDir}/hello.txt", copy.getInput("in").get(0).getAcquiredDefinitions().get(0).getValue());
    }

    @Test
    public void refusesUnknownTaskType() throws Exception
    {
        String errors = errors("classpath:pipelines/unknown-type.xml");
        assertTrue(errors, errors.startsWith("1 errors"));
        assertTrue(errors, errors.contains("There is no task descriptor for Task[name=sorted,type=sort]."));
    }

    @Test
    public void refusesMissingInputAndCycle() throws Exception
    {
        String errors = errors("classpath:pipelines/cycle.xml");
        assertTrue(errors, errors.startsWith("4 errors"));
        assertTrue(errors, errors.contains("Task[name=first,type=cat] INPUT in: Required input \"in\" is undefined."));
        for (String task : new String[] { "first", "second", "third" })
            assertTrue(errors, errors.contains("Task[name=" + task + ",type=cat]: Cyclic dependency around task"));
    }

    @Test
    public void refusesFileOutsideSchema() throws Exception
    {
        File file = folder.newFile("bad.xml");
        Files.write(file.toPath(), "<pipeline><tasks><task name=\"t\"/></tasks></pipeline>".getBytes(StandardCharsets.UTF_8));
        String errors = errors(file.getPath());
        assertTrue(errors, errors.contains("bad.xml does not match the pipeline schema."));
        assertTrue(errors, refused("/no/such/pipeline.xml").toString().contains("Failed to read file:/no/such/pipeline.xml"));
        String missing = refused("classpath:pipelines/none.xml").toString();
        assertTrue(missing, missing.contains("Cannot form URI from resource class path resource [pipelines/none.xml]"));
    }
}
