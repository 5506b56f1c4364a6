package org.cyrelin.workflow.assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.xml2.Bindings;
import org.cyrelin.workflow.xml2.tasks.Fileset;
import org.cyrelin.workflow.xml2.tasks.ProgramType;
import org.cyrelin.workflow.xml2.tasks.TaskDescriptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericXmlApplicationContext;

public class TaskLoaderTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GenericXmlApplicationContext context;
    private TaskLoader loader;

    @Before
    public void setUp()
    {
        // The README's example context: it loads the tasks when it starts.
        context = new GenericXmlApplicationContext("classpath:workflow-context.xml");
        loader = context.getBean(TaskLoader.class);
    }

    @After
    public void tearDown()
    {
        if (context != null)
            context.close();
    }

    private static final String TASK = "<task xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
        + " xsi:noNamespaceSchemaLocation=\"" + Bindings.TASK_URL + "\">";

    private String task(String name, String executable, String args)
    {
        return TASK + "<name>" + name + "</name><program type=\"commandLine\"><executable>" + executable
            + "</executable></program><arguments>" + args + "</arguments></task>";
    }

    private void write(String file, String text) throws Exception
    {
        Files.write(new File(folder.getRoot(), file).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private TaskConfigurationException loadFolder() throws Exception
    {
        PipelineConfig config = new PipelineConfig();
        config.setVariable("install", folder.getRoot().getPath());
        loader.setTaskDirectories(Arrays.asList("${install}", "classpath:/tasks"));
        try
        {
            loader.load(config);
            return null;
        }
        catch (TaskConfigurationException e)
        {
            return e;
        }
    }

    @Test
    public void contextLoadsClasspathTasks()
    {
        assertEquals(new HashSet<String>(Arrays.asList("cat", "echo", "upper")), loader.getAvailableTasks());
        TaskDescriptor echo = loader.getDescriptor("echo");
        assertEquals(ProgramType.COMMAND_LINE, echo.getProgram().getType());
        assertEquals("echo ${message} > ${out}", echo.getProgram().getExecutable());
        assertEquals("hello", echo.getArgument("message").getDefault());
        assertEquals(Fileset.SINGLE, echo.getOutput("out").getPlurality());
        assertNull(loader.getDescriptor("copy"));
    }

    @Test
    public void loadsFolderBeforeClasspath() throws Exception
    {
        write("copy.xml", task("copy", "cp ${from} @{user.home}", "<arg name=\"from\"/>"));
        write("echo.xml", task("echo", "true", ""));
        assertNull(loadFolder());
        assertEquals(4, loader.getAvailableTasks().size());
        assertEquals("true", loader.getDescriptor("echo").getProgram().getExecutable());
    }

    @Test
    public void refusesBadDescriptors() throws Exception
    {
        write("dup.xml", task("dup", "run ${a}", "<arg name=\"a\"/><arg name=\"a\" flag=\"-a\"/>"));
        write("undeclared.xml", task("undeclared", "run ${b} @{no.such.variable.here}", "<arg name=\"a\"/>"));
        write("invalid.xml", TASK + "<name>invalid</name><program type=\"shellScript\"/></task>");
        TaskConfigurationException e = loadFolder();
        if (e == null)
            fail("bad descriptors were accepted");
        String errors = e.getErrors().toString();
        assertEquals(errors, 4, e.getErrors().size());
        assertTrue(errors, errors.contains("more than one argument/input/output sharing the name \"a\""));
        assertTrue(errors, errors.contains("\"b\" used in the 'undeclared' command line is not declared"));
        assertTrue(errors, errors.contains("no environment variable or system property \"no.such.variable.here\""));
        assertTrue(errors, errors.contains("invalid.xml does not match the task schema"));
    }
}
