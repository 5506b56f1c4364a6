/*
 * Handles problems from both SAX parsing and JAXB validation. On the SAX side, errors and fatal
 * errors are rethrown to stop the parse, while warnings are only logged. On the JAXB side,
 * handleEvent lets warnings continue and stops on errors. For either severity it rewrites the
 * message of a linked SAXParseException through reflection so that it starts with the location.
 * The location prefix comes from whichever of setCurrentFile or setCurrentURI was called last, so
 * callers set it before each document.
 */
package org.cyrelin.workflow.xml2;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationEventLocator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class WarningErrorHandler implements ErrorHandler, ValidationEventHandler
{
    /**
     * Holds the private Throwable.detailMessage field, or null if the reflective lookup failed.
     */
    private static final Field throwableDetailMessageField;
    
    private Log logger;
    
    private File currentFile;
    private URI currentURI;

    static
    {
        Field f = null;

        try
        {
            f = Throwable.class.getDeclaredField("detailMessage");
            f.setAccessible(true);
        }
        catch (Exception e)
        {
            // A failed lookup is only printed, so the class still loads and later message rewrites
            // fail.
            e.printStackTrace();
        }

        throwableDetailMessageField = f;
    }
    
    public WarningErrorHandler()
    {
        logger = LogFactory.getLog(getClass());
    }
    
    public WarningErrorHandler(Log logger)
    {
        this.logger = logger;
    }
    
    @Override
    public void error(SAXParseException exception) throws SAXException
    {
        throw exception;
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException
    {
        throw exception;
    }

    @Override
    public void warning(SAXParseException exception) throws SAXException
    {
        if (logger.isWarnEnabled())
        {
            logger.warn(getLocation(exception).append(exception.getMessage()));
        }
    }
    
    private StringBuilder getLocation(SAXParseException exception)
    {
        StringBuilder msg = new StringBuilder();
        
        msg.append(getSource());
        
        int line = exception.getLineNumber();
        if (line >= 0) msg.append(" line " + line);
        
        if (msg.length() > 0) msg.append(' ');
        
        return msg;
    }
    
    @Override
    public boolean handleEvent(ValidationEvent event)
    {
        switch (event.getSeverity())
        {
            case ValidationEvent.WARNING:
                appendLocationToMessage(event.getLinkedException());
                // Returning true tells JAXB to carry on after a warning, while false aborts the
                // unmarshal.
                return true;
                
            case ValidationEvent.ERROR:
                appendLocationToMessage(event.getLinkedException());
                return false;

            case ValidationEvent.FATAL_ERROR:
                appendLocationToMessage(event.getLinkedException());
                return false;

            default:
                throw new IllegalArgumentException("Severity unknown: " + event.getSeverity());
        }
    }

    private void appendLocationToMessage(Throwable exception)
    {
        // The assert runs only when assertions are enabled. Otherwise a null field makes set
        // throw, and the general catch below logs that at debug level.
        assert throwableDetailMessageField != null;
        
        if (exception != null)
        {
            try
            {
                // A linked exception of any other type throws ClassCastException here, and its
                // message is left unchanged.
                SAXParseException pse= (SAXParseException) exception;
                
                String newMessage = getLocation(pse).append(pse.getMessage()).toString();
                // This overwrites the exception's stored detail message, so later reads of its
                // message include the location prefix.
                throwableDetailMessageField.set(pse, newMessage);
            }
            catch (ClassCastException e)
            {
                // Do nothing.
            }
            catch (Exception e)
            {
                logger.debug("Failed to replace message in SAXParseException:", e);
            }
        }
    }
    
    private String getSource()
    {
        // A file wins over a URI, and only its name is used, without the directory.
        if (currentFile != null) return currentFile.getName();
        if (currentURI  != null) return currentURI.getPath();
        return "";
    }
    
    private StringBuilder getLocation(ValidationEvent event)
    {
        StringBuilder msg = new StringBuilder();
        
        msg.append(getSource());
        
        ValidationEventLocator locator = event.getLocator();
        if (locator != null) 
        {
            int line = locator.getLineNumber();
            if (line >= 0) msg.append(" line " + line);
        }

        if (msg.length() > 0) msg.append(": ");
        
        return msg;
    }

    public void setLogger(Log logger)
    {
        this.logger = logger;
    }

    /**
     * Setting a file clears any URI, and setCurrentURI does the reverse, so only one source is
     * ever reported.
     */
    public void setCurrentFile(File currentFile)
    {
        this.currentFile = currentFile;
        this.currentURI = null;
    }

    public void setCurrentURI(URI currentURI)
    {
        this.currentURI = currentURI;
        this.currentFile = null;
    }

}
