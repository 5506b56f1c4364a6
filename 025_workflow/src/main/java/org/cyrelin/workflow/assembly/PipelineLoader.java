package org.cyrelin.workflow.assembly;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xerces.impl.Constants;
import org.apache.xerces.jaxp.validation.XMLSchema11Factory;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.xml2.LocalResourceResolver;
import org.cyrelin.workflow.xml2.WarningErrorHandler;
import org.cyrelin.workflow.xml2.XercesFeatures;
import org.cyrelin.workflow.xml2.pipeline.Pipeline;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Load a pipeline configuration from disk or from the classpath.
 * 
 * <p>The loader sets up the parser in its {@link #afterPropertiesSet()} {@link InitializingBean} method,
 * which needs the {@link LocalResourceResolver} to have been set.
 * </p>
 * 
 * <p>Call {@link #loadPipeline(PipelineConfig)} for every pipeline that needs loading. 
 * Loaded pipelines are remembered by their URI. Requesting the same pipeline again
 * returns the pipeline already loaded. If an error occurs processing a pipeline
 * configuration, the same exception is thrown on every later request for that pipeline.
 * </p>
 */
public class PipelineLoader implements InitializingBean
{
    /**
     * Logger for displaying load progress and warnings.
     */
    private Log logger = LogFactory.getLog(getClass());

    /**
     * The task loader, used for making sure we have the right tasks in the pipeline.
     */
    private TaskLoader taskLoader;

    /**
     * Bean to resolve local schemas needed within this library.
     */
    private LocalResourceResolver resourceResolver;
    
    /**
     * The schema used for validation of the pipeline XML files.
     * It is automatically set up by {@link #afterPropertiesSet()}
     */
    private Schema pipelineSchema;

    /**
     * The XML parser for validating and reading in the pipeline configuration.
     * It is automatically set up by {@link #afterPropertiesSet()}
     */
    private XMLReader xmlReader;

    /**
     * The object to use for creating unmarshallers for the pipeline classes.
     * It is automatically set up by {@link #afterPropertiesSet()}
     */
    private JAXBContext pipelineContext;

    /**
     * The XML inflator, that turns pipeline XML files into pipeline objects.
     * It is automatically set up by {@link #afterPropertiesSet()}
     */
    private Unmarshaller unmarshaller;

    /**
     * The handler for warnings and errors raised during parsing.
     */
    private WarningErrorHandler errorHandler = new WarningErrorHandler(logger);

    /**
     * All the loaded pipeline definitions so far.
     */
    private Map<URI,Pipeline> knownPipelines = new HashMap<URI, Pipeline>();

    /**
     * Bad pipelines that we have tried to load come with their exception.
     */
    private Map<URI,PipelineConfigurationException> pipelinesInError = new HashMap<URI, PipelineConfigurationException>();

    /**
     * Create a pipeline loader.
     * 
     * <p>If no task loader is provided, then one is created. If the task loader has no
     * tasks when a pipeline is loaded, it is loaded then.
     * 
     * @param taskLoader the task loader used to register task descriptors.
     * @throws SAXException on XML problems.
     * @throws JAXBException on JAXB problems.
     */
    public PipelineLoader(TaskLoader taskLoader)
        throws SAXException, JAXBException
    {
        this.taskLoader = taskLoader;
        if (taskLoader == null) this.taskLoader = new TaskLoader();
    }

    /**
     * Set up the schema, the XML parser and the unmarshaller of the pipeline loader.
     * 
     * <p>This is one of the required steps to be done after all the beans have been wired
     * and before the pipeline configurations start getting loaded.
     * 
     * @throws JAXBException if the JAXB context or the unmarshaller cannot be created.
     * @throws SAXException if the schema cannot be found or loaded, or the parser
     *         cannot be configured.
     * @throws ParserConfigurationException if the XML parser cannot be created.
     * @see TaskLoader#afterPropertiesSet()
     */
    public void afterPropertiesSet()
        throws JAXBException, SAXException, ParserConfigurationException
    {
        assert this.resourceResolver != null : "No LocalResourceResolver set";

        URL schemaUrl = getClass().getResource("/xsd/pipeline-1.5.xsd");
        if (schemaUrl == null)
            throw new SAXException("Cannot locate schema /xsd/pipeline-1.5.xsd on class path.");

        SchemaFactory factory;

        factory = SchemaFactory.newInstance(Constants.W3C_XML_SCHEMA11_NS_URI);
        assert factory instanceof XMLSchema11Factory : "Not an XML 1.1 schema factory.";
        factory.setResourceResolver(resourceResolver);

        Source schemaSource = new SAXSource(new InputSource(schemaUrl.toExternalForm()));
        pipelineSchema = factory.newSchema(schemaSource);

        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        saxFactory.setSchema(pipelineSchema);
        saxFactory.setValidating(false);
        saxFactory.setNamespaceAware(true);
        saxFactory.setXIncludeAware(true);

        SAXParser saxParser = saxFactory.newSAXParser();
        xmlReader = saxParser.getXMLReader();
        xmlReader.setFeature("http://apache.org/xml/features/validation/schema", XercesFeatures.SCHEMA_FEATURE_ON);
        xmlReader.setEntityResolver(resourceResolver);
        xmlReader.setErrorHandler(errorHandler);

        pipelineContext = JAXBContext.newInstance("org.cyrelin.workflow.xml2.pipeline");
        unmarshaller = pipelineContext.createUnmarshaller();
        unmarshaller.setSchema(pipelineSchema);
        unmarshaller.setEventHandler(errorHandler);
    }

    /**
     * Get the task loader, used for validating the pipeline's list of tasks.
     * 
     * @return the current task loader
     */
    public TaskLoader getTaskLoader()
    {
        return taskLoader;
    }

    /**
     * Set the task loader, used for validating the pipeline's list of tasks.
     * 
     * @param taskLoader the task loader to use
     */
    public void setTaskLoader(TaskLoader taskLoader)
    {
        this.taskLoader = taskLoader;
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
     * Load a pipeline configuration file into a form usable by the workflow pipeline.
     * 
     * <p>The located file is validated against the pipeline schema while it is loaded, and
     * problems are reported in a {@link PipelineConfigurationException}.
     * 
     * <p>The pipeline is also checked for duplicate variables and its tasks are validated.
     * 
     * <p>Successfully loaded pipelines are cached by URI and returned again on later requests.
     * Pipelines found to have errors are also remembered, and their exception is thrown again.
     * 
     * @param config the pipeline configuration, giving the pipeline file and the values used
     *        to format it.
     * @return a parsed and checked pipeline that is ready to run.
     * @throws PipelineConfigurationException if the pipeline configuration fails for any reason.
     * @throws TaskConfigurationException if the task descriptors need loading and one of them
     *         turns out to be invalid.
     */
    public synchronized Pipeline loadPipeline(PipelineConfig config)
        throws PipelineConfigurationException, TaskConfigurationException
    {
        // Get the pipeline file URI without any ${dir} placeholders.
        // Extra care is taken to handle paths on the classpath correctly.

        String pipelinePath = config.formatString( config.getPipelineFile() );

        Resource pipelineResource = null;
        File pipelineFile = null;

        if (pipelinePath.startsWith("classpath:"))
        {
            pipelinePath = pipelinePath.substring("classpath:".length());
            pipelineResource = new ClassPathResource(pipelinePath, Thread.currentThread().getContextClassLoader());
        }
        else
        {
            pipelineFile     = new File(pipelinePath).getAbsoluteFile();
            pipelineResource = new FileSystemResource(pipelineFile);
        }
        URI pipelineURI;
        try
        {
            pipelineURI = pipelineResource.getURI();
        }
        catch (IOException e)
        {
            PipelineConfigurationException uriException = new PipelineConfigurationException();
            uriException.add("Cannot form URI from resource " + pipelineResource, e);
            throw uriException;
        }

        /*
         * Has this pipeline been loaded already?
         */

        Pipeline pipeline = knownPipelines.get(pipelineURI);
        if (pipeline != null)
        {
            logger.debug("Have already loaded the pipeline " + pipelineURI);
            config.setPipelineDefinition(pipeline);
            return pipeline;
        }

        /*
         * If the pipeline has been found to have problems previously,
         * don't bother trying to reload it.
         */
        PipelineConfigurationException exception = pipelinesInError.get(pipelineURI);
        if (exception != null)
        {
            logger.debug("The pipeline " + pipelineURI + " was previously found to have errors.");
            throw exception;
        }

        exception = new PipelineConfigurationException();

        /*
         * Get to loading now.
         */
        try
        {
            InputStream in = pipelineResource.getInputStream();
            if (pipelineFile != null)
                errorHandler.setCurrentFile(pipelineFile);
            else
                errorHandler.setCurrentURI(pipelineURI);
            try
            {
                Source source = new SAXSource(xmlReader, new InputSource(in));
                JAXBElement<Pipeline> pipelineWrapper =
                    unmarshaller.unmarshal(source, Pipeline.class);
                pipeline = pipelineWrapper.getValue();

                if (taskLoader.getAvailableTasks().isEmpty())
                    taskLoader.load(config);
            }
            finally
            {
                in.close();
            }
        }
        catch(IOException e)
        {
            exception.add("Failed to read " + pipelineURI, e);
        }
        catch (JAXBException e)
        {
            if (e.getCause() instanceof SAXException)
            {
                String message = pipelineURI + " does not match the pipeline schema.";
                exception.add(message, e.getCause());
            }
            else if (e.getCause() instanceof IOException)
            {
                exception.add("Failed to read " + pipelineURI, e.getCause());
            }
            else
            {
                String message = pipelineURI + " could not be unmarshalled";
                exception.add(message, e);
            }
        }

        if (pipeline == null)
        {
            pipelinesInError.put(pipelineURI, exception);
            throw exception;
        }

        config.setPipelineDefinition(pipeline);

        checkVariables(pipeline, exception);

        TaskValidator taskValidator = new TaskValidator(taskLoader);
        taskValidator.validateTasks(pipeline.getTasks(),exception);

        List<PipelineConfigurationError> warnings = taskValidator.getWarnings();
        pipeline.setWarnings(warnings);

        // Any warnings are logged, whether or not there are errors.

        if (!warnings.isEmpty() && logger.isWarnEnabled())
        {
            logger.warn(warnings.size() + " warnings while loading pipeline " + pipelineURI);
            for(PipelineConfigurationError warning : warnings)
                logger.warn(warning);
        }

        // Any errors make the pipeline unusable.

        if (!exception.getErrors().isEmpty())
        {
            pipelinesInError.put(pipelineURI, exception);
            throw exception;
        }

        knownPipelines.put(pipelineURI, pipeline);
        return pipeline;
    }

    protected void checkVariables(Pipeline pipeline, PipelineConfigurationException exception)
    {
        Set<String> knownVariables = new HashSet<String>();
        for(Element element : pipeline.getVariables())
        {
            String var = element.getNodeName();
            if (knownVariables.contains(var))
                exception.add("The variable \"" + var +
                              "\" in the pipeline configuration variables block appears more than once.");
            knownVariables.add(var);
        }
    }
}
