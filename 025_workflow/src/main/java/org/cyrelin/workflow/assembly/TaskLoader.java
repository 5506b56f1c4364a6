package org.cyrelin.workflow.assembly;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xerces.impl.Constants;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.util.ClasspathResourceFinder;
import org.cyrelin.workflow.xml2.LocalResourceResolver;
import org.cyrelin.workflow.xml2.WarningErrorHandler;
import org.cyrelin.workflow.xml2.XercesFeatures;
import org.cyrelin.workflow.xml2.tasks.Descriptor;
import org.cyrelin.workflow.xml2.tasks.TaskDescriptor;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Load tasks descriptors from XML files.
 * 
 * <p>Construct an instance of TaskLoader and set the {@link LocalResourceResolver}. Call 
 * {@link #afterPropertiesSet()} to set up the schema and parser for the loader. 
 * Call {@link #load(PipelineConfig)} to load all the task descriptors in the task directories,
 * whose placeholders are filled in from the {@link PipelineConfig} object.
 * 
 * @see PipelineLoader
 */
public class TaskLoader implements InitializingBean
{
    /**
     * Pattern for finding variables in the command line, of the form ${<i>variable</i>}
     * or @{<i>variable</i>}. Variable names can have word characters and the dot.
     */
    final public static Pattern VARIABLE_PATTERN = Pattern.compile("([\\$@])\\{([\\w\\.]+)\\}");

    /**
     * Logger for displaying load progress and warnings.
     */
    private Log logger = LogFactory.getLog(getClass());

    /**
     * The pattern to use when searching for xml task descriptors.
     */
    private FileFilter xmlFileFilter = new SuffixFileFilter(".xml");

    /**
     * The object used to find task resources in the classpath.
     */
    private ClasspathResourceFinder classpathFinder;

    /**
     * The list of task directory locations. A default list is used when none is given.
     */
    private ArrayList<String>taskDirectories = new ArrayList<String>();

    /**
     * Bean to resolve local schemas needed within this library.
     */
    private LocalResourceResolver resourceResolver;

    /**
     * The schema used for validation of the task XML files.
     * It is automatically set up by {@link #afterPropertiesSet()}
     */
    private Schema taskSchema;

    /**
     * The XML parser for validating and reading in the task files.
     * It is automatically set up by {@link #afterPropertiesSet()}
     */
    private XMLReader xmlReader;

    /**
     * The object to use for creating unmarshallers for the task classes.
     * It is automatically set up by {@link #afterPropertiesSet()}
     */
    private JAXBContext taskContext;

    /**
     * The XML inflator, that turns task XML files into task definition objects.
     * It is automatically set up by {@link #afterPropertiesSet()}
     */
    private Unmarshaller unmarshaller;

    /**
     * The handler for warnings and errors raised during loading tasks.
     */
    private WarningErrorHandler errorHandler = new WarningErrorHandler(logger);

    /**
     * A map of all the known tasks, indexed by name.
     * The {@link #load(PipelineConfig)} method builds it.
     */
    protected Map<String,TaskDescriptor> taskMap = new HashMap<String,TaskDescriptor>();

    /**
     * Create a task loader.
     */
    public TaskLoader()
    {
        setTaskDirectories(null);
    }

    /**
     * Set up the schema validator and the XML parser for the task loader.
     * 
     * <p>This is one of the methods required when wiring up the task loader using Spring.
     * The Spring configuration must have already defined the {@link #setResourceResolver(LocalResourceResolver) resourceResolver}.
     * 
     * <p>If assertions are enabled and no resource resolver is set, an assertion error is thrown.
     */
    public void afterPropertiesSet()
        throws JAXBException, SAXException, ParserConfigurationException
    {
        assert this.resourceResolver != null : "No LocalResourceResolver set";

        URL schemaUrl = getClass().getResource("/xsd/task-1.5.xsd");
        if (schemaUrl == null)
            throw new SAXException("Cannot locate schema /xsd/task-1.5.xsd on class path.");

        SchemaFactory factory = SchemaFactory.newInstance(Constants.W3C_XML_SCHEMA11_NS_URI);
        factory.setResourceResolver(resourceResolver);

        Source schemaSource = new SAXSource(new InputSource(schemaUrl.toExternalForm()));
        taskSchema = factory.newSchema(schemaSource);

        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        saxFactory.setSchema(taskSchema);
        saxFactory.setValidating(false);
        saxFactory.setNamespaceAware(true);
        saxFactory.setXIncludeAware(true);

        SAXParser saxParser = saxFactory.newSAXParser();
        xmlReader = saxParser.getXMLReader();
        xmlReader.setFeature("http://apache.org/xml/features/validation/schema", XercesFeatures.SCHEMA_FEATURE_ON);
        xmlReader.setEntityResolver(resourceResolver);
        xmlReader.setErrorHandler(errorHandler);

        taskContext = JAXBContext.newInstance("org.cyrelin.workflow.xml2.tasks");
        unmarshaller = taskContext.createUnmarshaller();
        unmarshaller.setSchema(taskSchema);
        unmarshaller.setEventHandler(errorHandler);
    }

    /**
     * Get the list of directories used for locating tasks.
     * 
     * @return a list of directories where all the XML descriptions of tasks are located.
     *         The tasks are looked for in order of this list. The list may contain
     *         patterns such as ${install} to be replaced by install locations in the
     *         {@link PipelineConfig}.
     */
    public List<String> getTaskDirectories()
    {
        return Collections.unmodifiableList(taskDirectories);
    }

    /**
     * Set the list of directories used for locating tasks.
     * 
     * <p>Directories are looked for by {@link #load(PipelineConfig)}.
     * 
     * <p>If the list is empty, then a default list is inserted. The list
     * can contain <code>classpath:</code> resources for looking for tasks
     * inside the program jar or in other jars on the classpath.
     * 
     * <p>Task directory locations are used in the order they are provided
     * in the list. Empty and repeated entries are skipped.
     * 
     * @param newDirectories a list of directories. May have ${install}
     *        within them, or be of the form "classpath:". <code>null</code>
     *        is acceptable (and will set the default as well).
     */
    public synchronized void setTaskDirectories(List<String> newDirectories)
    {
        taskDirectories.clear();
        if (newDirectories != null)
        {
            taskDirectories.ensureCapacity(newDirectories.size());
            for(String dir : newDirectories)
                if (StringUtils.isNotEmpty(dir) && taskDirectories.indexOf(dir) < 0)
                    taskDirectories.add(dir);
        }
        if (taskDirectories.isEmpty())
        {
            taskDirectories.add("${install}/tasks");
            taskDirectories.add("classpath:/tasks");
        }
    }

    /**
     * Set the location of directories used for locating tasks.
     * 
     * <p>This is a convenience method to set the single directory
     * returned by {@link #getTaskDirectories()}.
     * 
     * @param taskDir a single directory that contains task definition
     *        files, or <code>null</code> or "" to use the default
     *        list of directories.
     */
    public void setTaskDirectory(String taskDir)
    {
        if (StringUtils.isEmpty(taskDir))
            setTaskDirectories(null);
        else
            setTaskDirectories(Collections.singletonList(taskDir));
    }

    /**
     * Set the {@link LocalResourceResolver} used for resolving schemas and entities.
     * 
     * @param resourceResolver the new resource resolver to use
     */
    @Required
    public void setResourceResolver(LocalResourceResolver resourceResolver)
    {
        this.resourceResolver = resourceResolver;
    }

    /**
     * Get the class used for finding tasks in the classpath.
     * 
     * @return the resource finder used for finding /tasks resources.
     */
    public ClasspathResourceFinder getClasspathResourceFinder()
    {
        return classpathFinder;
    }

    /**
     * Set the class used for finding tasks in the classpath.
     * It finds resources in accessible jars and is needed if
     * you want to be able to have tasks in classpath: resources.
     * 
     * @param classpathFinder the new resource finder to use. (Method
     *        called by Spring)
     */
    @Required
    public void setClasspathResourceFinder(ClasspathResourceFinder classpathFinder)
    {
        this.classpathFinder = classpathFinder;
    }

    /**
     * Load task descriptors from all the XML files located in the task directories
     * defined by {@link #getTaskDirectories()}.
     * 
     * <p>The descriptors are checked for validity, using the XML schema. They are also
     * checked for duplicate argument, input and output names, and for the declaration of
     * the variables used in their command lines. The list of all known tasks is reset at the
     * beginning of each load.
     * 
     * @param config the parameters passed by the job submitter. These are used to replace
     *        variables in the task directories.
     * @throws TaskConfigurationException if anything goes wrong.
     */
    public synchronized void load(PipelineConfig config)
        throws TaskConfigurationException
    {
        taskMap.clear();

        TaskConfigurationException exception = new TaskConfigurationException();

        for(String taskDirString : taskDirectories)
        {
            taskDirString = config.formatString(taskDirString);

            List<Resource> resources;
            if (taskDirString.startsWith("classpath:"))
            {
                String packageName = taskDirString.substring("classpath:".length());
                resources = classpathFinder.findResources(packageName, "*.xml");
            }
            else
            {
                File taskDirectory = new File(taskDirString);
                File[] taskFiles = taskDirectory.listFiles(xmlFileFilter);
                if (taskFiles == null) taskFiles = FileUtils.EMPTY_FILE_ARRAY;
                resources = new ArrayList<Resource>(taskFiles.length);
                for(int i = 0; i < taskFiles.length; ++i )
                    resources.add( new FileSystemResource(taskFiles[i]) );
            }

            if (resources.isEmpty())
            {
                logger.debug("Cannot find any task files in " + taskDirString);
                continue;
            }

            logger.debug("Found " + resources.size() + " files in " + taskDirString);
            for ( Resource taskFile : resources)
            {
                URI taskFileURI=null;
                try
                {
                    taskFileURI = taskFile.getURI();
                    errorHandler.setCurrentURI(taskFileURI);
                }
                catch (IOException e)
                {
                    logger.error("Cannot get a URI from the resource " + taskFile, e);
                    continue;
                }

                try
                {
                    InputStream reader = taskFile.getInputStream();
                    try
                    {
                        Source source = new SAXSource(xmlReader, new InputSource(reader));
                        JAXBElement<TaskDescriptor> taskWrapper =
                            unmarshaller.unmarshal(source, TaskDescriptor.class);
                        TaskDescriptor task = taskWrapper.getValue();
                        TaskDescriptor previous = taskMap.get(task.getName());
                        if (previous != null)
                        {
                            // The first task found with a name is kept.
                            logger.warn("There is more than one task called '" + previous.getName() + "'.");
                            if (StringUtils.isNotEmpty(previous.getDescription()))
                                logger.warn('"' + previous.getDescription() + '"');

                        }
                        else
                        {
                            taskMap.put(task.getName(), task);
                        }
                    }
                    finally
                    {
                        reader.close();
                    }
                }
                catch(IOException e)
                {
                    exception.add("Failed to read " + taskFileURI, e);
                }
                catch (JAXBException e)
                {
                    if (e.getCause() instanceof SAXException)
                    {
                        String message = taskFileURI + " does not match the task schema.";
                        exception.add(message, e.getCause());
                    }
                    else if (e.getCause() instanceof IOException)
                    {
                        String message = "Failed to read " + taskFileURI;
                        exception.add(message, e.getCause());
                    }
                    else
                    {
                        String message = taskFileURI + " could not be unmarshalled";
                        exception.add(message, e);
                    }
                }
            }
        }

        /*
         * All tasks loaded, now for a checking phase. There must be no duplicate arguments/inputs/outputs,
         * and all variables used in the command line must be declared.
         * 
         * Errors in the task descriptors are written to the exception instead of to the log.
         */
        Map<String,Descriptor> descriptors = new HashMap<String, Descriptor>();

        for(TaskDescriptor task : taskMap.values())
        {
            descriptors.clear();
            duplicateCheck(task, descriptors, task.getArguments(), exception);
            duplicateCheck(task, descriptors, task.getInputs(),    exception);
            duplicateCheck(task, descriptors, task.getOutputs(),   exception);
            checkTaskDescriptorCommandLine(task, descriptors, exception);
        }

        if (!exception.getErrors().isEmpty())
            throw exception;
    }

    /**
     * Check that a list of descriptors has no duplicates, and that an existing collection
     * does not have elements with the same names.
     * 
     * @param task the task, used to reference elements in the error report
     * @param descriptors a map of all descriptors found
     * @param attributes the new list of descriptors to add to the map (may be empty)
     * @param exception an exception object where a configuration problem is added
     */
    private void duplicateCheck(TaskDescriptor task,
                                Map<String, Descriptor> descriptors,
                                List<? extends Descriptor> attributes,
                                TaskConfigurationException exception)
    {
        for(Descriptor attribute : attributes)
        {
            Descriptor previous = descriptors.put(attribute.getName(), attribute);
            if (previous != null)
            {
                String message =
                    "There is more than one argument/input/output sharing the name \""
                    + attribute.getName() + "\".";
                exception.add(task, message);
            }
        }
    }

    /**
     * Check that the task command line only uses task descriptor components and defined variables.
     * 
     * <p>For command line and external java programs, all variables found in the executable
     * are checked. A variable is either:</p>
     * <ul>
     * <li>of the form ${<i>foo</i>}, a variable from the program arguments, inputs or outputs. If a
     *     corresponding descriptor for that variable does not exist, then this is an error.</li>
     * <li>of the form @{<i>foo</i>}, an operating system environment variable or, failing that, a
     *     java system property. If neither is defined, then this is an error.</li>
     * </ul>
     * @param td the task descriptor, used for error reporting
     * @param descriptors the map giving all permitted command line descriptors.
     * @param exception an error is added to this exception if one of the task's variables is not defined.
     */
    private void checkTaskDescriptorCommandLine(TaskDescriptor td,
                                                Map<String, Descriptor> descriptors,
                                                TaskConfigurationException exception)
    {
        /*
         * Only the executable of the program is checked.
         */

        switch(td.getProgram().getType())
        {
        case COMMAND_LINE:
        case EXTERNAL_JAVA:
            Matcher matcher;

            matcher = VARIABLE_PATTERN.matcher(td.getProgram().getExecutable());
            while (matcher.find())
            {
                String qualifier = matcher.group(1);
                String variable = matcher.group(2);
                if ("@".equals(qualifier))
                {
                    String value = System.getenv(variable);
                    if (value == null)
                        value = System.getProperty(variable);
                    if (value == null)
                        exception.add(td, "There is no environment variable or system property \"" + variable + "\" defined in the task's program.");
                }
                else
                {
                    Descriptor descriptor = descriptors.get(variable);
                    if (descriptor == null)
                        exception.add(td, "The argument/input/output \"" + variable + "\" used in the '" + td.getName() + "' command line is not declared in the task descriptor.");
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * Get the set of task names found so far.
     * 
     * <p>The set is unordered. It may be empty, right before loading or if no
     * tasks are currently found.
     * 
     * @return the non-modifiable set of task names found so far.
     */
    public Set<String> getAvailableTasks()
    {
        return Collections.unmodifiableSet(taskMap.keySet());
    }

    /**
     * Get the descriptor returned by the name of the task.
     * 
     * @param name the task name
     * @return the descriptor found, or null if there is no such task
     */
    public TaskDescriptor getDescriptor(String name)
    {
        return taskMap.get(name);
    }
}
