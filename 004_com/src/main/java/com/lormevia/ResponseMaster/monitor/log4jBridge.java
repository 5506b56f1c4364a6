package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/** Create a log4j Appender implementation that passes messages to the
 * CMonitorManager interfaces.
 */
public class log4jBridge implements Appender
{

    /** Public function to set up the log4j bridge */
    public static void Initialize()
    {
        // Set up a basic configurator
        BasicConfigurator.configure();

        // Set up the bridged package logger
        Logger root = Logger.getLogger("com.prinolor");
        root.setAdditivity(false);

        // Set the appender to our new log4jBridge Appender
        root.addAppender(new log4jBridge());
    }

    /** The name of the appender for use by the logging system */
    private String _name;

    /** Default constructor */
    public log4jBridge()
    {
        super();
        _name = getClass().toString();
    }

    /** Allow name settings to set the name of the logging instance */
    public void setName(String name) { _name = name; }
    /** Return the name of the logging instance */
    public String getName() { return _name; }

    /** doAppend is called by the logging system to process a log message */
    public void doAppend(LoggingEvent event)
    {
        // Get the log level and the message
        Level currentLevel = event.getLevel();
        String sMessage = event.getRenderedMessage();

        // Do the switch for the incoming log sensitivity level
        switch( currentLevel.toInt() )
        {
            case Priority.DEBUG_INT: // We do nothing with debug statements
                break;
            case Priority.INFO_INT:
                CMonitorManager.LogTrace(sMessage);
                break;
            case Priority.WARN_INT:
                CMonitorManager.LogWarning(sMessage);
                break;
            case Priority.ERROR_INT:
                CMonitorManager.LogError(sMessage);
                break;
            case Priority.FATAL_INT:
                CMonitorManager.LogError(sMessage);
                break;
            default:
                CMonitorManager.LogError("Unknown logging level=" + currentLevel.toString());
                break;
        }
    }
    
    // Filters, error handlers and layouts are ignored by this appender.

    /** addFilter adds a filter object to the current appender */
    public void addFilter(Filter newFilter) { }

    public Filter getFilter() { return null; }

    public void clearFilters() { }

    public void close() { }

    public void setErrorHandler(ErrorHandler errorHandler) { }

    public ErrorHandler getErrorHandler() { return null; }

    public void setLayout(Layout layout) { }

    public Layout getLayout() { return null; }

    public boolean requiresLayout() { return false; }
}
