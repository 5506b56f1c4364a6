/*
 * Answers schema lookups for both SAX parsing (resolveEntity) and DOM LS validation
 * (resolveResource) from one table that maps remote schema URLs to classpath paths. Both methods
 * look up the system id by exact string match and open the mapped resource as a stream. An
 * unmapped id returns null, which lets the parser fall back to its own resolution. The constructor
 * fills the table and finds the DOMImplementationLS that resolveResource needs to build LSInput
 * objects.
 */
package org.cyrelin.workflow.xml2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The purpose of this class is to locate the appropriate XSD file (packaged in
 * the library) when loading XML document objects into JAXB objects without
 * relying on network access to the schema repository.
 */
public class LocalEntityResolverImpl implements LocalResourceResolver
{

    private Log logger = LogFactory.getLog(getClass());

    /**
     * Keys are remote schema URLs and values are absolute classpath paths. It is filled by the
     * constructor and by addLocalMapping.
     */
    protected Map<String, String> mappedResources = new HashMap<String, String>();
    private DOMImplementationLS domLS;

    public LocalEntityResolverImpl()
    {
        mappedResources.put(Bindings.TASK_URL, Bindings.TASK_LOCAL_URL);
        mappedResources.put(Bindings.PIPELINE_URL, Bindings.PIPELINE_LOCAL_URL);
        mappedResources.put(Bindings.METADATA_URL, Bindings.METADATA_LOCAL_URL);

        for (String version : Bindings.COMPATIBLE_VERSIONS)
        {
            // The version is swapped inside the current URL, so "task-1.5.xsd" becomes
            // "task-1.4.xsd" for version 1.4, and that URL still resolves to the current local
            // file "/xsd/task-1.5.xsd". Metadata URLs get no entries for the older versions.
            mappedResources.put(Bindings.TASK_URL.replace(Bindings.SCHEMA_VERSION, version), Bindings.TASK_LOCAL_URL);
            mappedResources.put(Bindings.PIPELINE_URL.replace(Bindings.SCHEMA_VERSION, version), Bindings.PIPELINE_LOCAL_URL);
        }

        DOMImplementationRegistry domImplReg;
        try
        {
            domImplReg = DOMImplementationRegistry.newInstance();
        }
        catch (Exception e1)
        {
            throw new RuntimeException("Something has gone wrong when fetching DOMImplementationRegistry:", e1);
        }

        // getDOMImplementation returns null when no registered implementation supports the "LS"
        // feature.
        domLS = (DOMImplementationLS) domImplReg.getDOMImplementation("LS");

        // Fall back to builder if no DOMImplementationLS can be found.
        if (domLS == null)
        {
            try
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // This cast throws ClassCastException if the builder's implementation does not
                // support DOM Load and Save.
                domLS = (DOMImplementationLS) db.getDOMImplementation();
            }
            catch (ParserConfigurationException e)
            {
                throw new RuntimeException("Something has gone wrong when initialising DocumentBuilderFactory:", e);
            }
        }

        // resolveResource relies on domLS to create inputs, so construction fails instead of
        // leaving the field null.
        if (domLS == null)
        {
            throw new RuntimeException("No DOMImplementationLS could be found");
        }
    }

    @Override
    public void addLocalMapping(String url, String localPath)
    {
        // Putting the same URL again replaces its earlier path, so this can also redirect the
        // built-in entries.
        mappedResources.put(url, localPath);
    }

    @SuppressWarnings("resource")
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
    {
        InputStream in = null;
        InputSource source = null;

        String resourcePath = mappedResources.get(systemId);
        if (resourcePath != null)
        {
            in = LocalEntityResolverImpl.class.getResourceAsStream(resourcePath);
            if (in == null)
            {
                // A URL that is mapped but has no matching classpath resource is an error and is
                // not left to network resolution.
                throw new SAXException("Cannot locate the XSD file " + resourcePath + " on the class path.");
            }
            // The stream is left open here for the parser to read and close.
            source = new InputSource(in);

            if (logger.isDebugEnabled())
            {
                logger.debug("XSD for systemId " + systemId + " loaded from the classpath as " + resourcePath);
            }
        }

        return source;
    }

    @SuppressWarnings("resource")
    @Override
    public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI)
    {
        InputStream in = null;
        LSInput input = null;

        // The lookup uses only the system id. Type, namespace and base URI play no part in
        // choosing the file.
        String resourcePath = mappedResources.get(systemId);
        if (resourcePath != null)
        {
            in = LocalEntityResolverImpl.class.getResourceAsStream(resourcePath);
            if (in == null)
            {
                // LSResourceResolver.resolveResource declares no checked exceptions, so a missing
                // resource is reported as a RuntimeException.
                throw new RuntimeException("Cannot locate the XSD file " + resourcePath + " on the class path.");
            }
            input = domLS.createLSInput();
            input.setPublicId(publicId);
            // The caller's public id, base URI and system id are copied onto the input so that
            // relative references inside the schema still resolve against the original location.
            input.setBaseURI(baseURI);
            input.setSystemId(systemId);
            input.setByteStream(in);

            if (logger.isDebugEnabled())
            {
                logger.debug("XSD for systemId " + systemId + " loaded from the classpath as " + resourcePath);
            }
        }

        return input;
    }

}
