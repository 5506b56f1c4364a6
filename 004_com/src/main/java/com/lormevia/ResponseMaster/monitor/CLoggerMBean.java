/*
 * Adds JMX management to CLogger: one readable and writable LoggingLevel attribute, a level name
 * that maps to the inherited numeric level. The constructor builds the MBeanInfo once. Initialize
 * configures the logger first, then registers the bean under a name keyed by ConfigFile, and
 * Shutdown closes the log and then calls MBeanHelper.Shutdown. The bean has no operations, so
 * every invoke call fails.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

public class CLoggerMBean extends CLogger implements DynamicMBean
{
    /**
     * Taken from the runtime class, so a subclass reports its own name in error messages and in
     * MBeanInfo.
     */
    private String dClassName = this.getClass().getName();
    private String dDescription = "Lets you configure logging at runtime.";
    private MBeanInfo dMBeanInfo = null;
    
    //Define the MBean
    public CLoggerMBean()
    {
		buildDynamicMBeanInfo();
    }

    public synchronized void Initialize(String sConfigFileName) throws ResponseMasterException
    {
    	super.Initialize(sConfigFileName);
		Hashtable hTable = new Hashtable();
    	hTable.put("ConfigFile", sConfigFileName);
    	// Registration happens only after super.Initialize succeeds, so a bad config leaves no
    	// bean registered.
    	MBeanHelper.RegisterMBean(this, MBeanHelper.getName(this, hTable));
    }
    
    public void Shutdown()
    {
    	super.Shutdown();
		MBeanHelper.Shutdown(this);
    }

    public AttributeList getAttributes(String[] attributeNames)
    {
		return MBeanHelper.getAttributes(attributeNames, this);
    }
    
    public AttributeList setAttributes(AttributeList attributes)
    {
 		return MBeanHelper.setAttributes(attributes, this);
    }
    
    public Object getAttribute(String attributeName)
    throws AttributeNotFoundException, MBeanException
    {
    	try
    	{
    		//Check for a Null Value
    		if ( attributeName == null )
    		{
    			throw new RuntimeOperationsException( new IllegalArgumentException("Attribute name cannot be null"),
    												  "Cannot invoke a getter of " + dClassName +
    												  " with null attribute name");
    		}
    		
    		//Check for a recognized Attribute
    		if ( attributeName.equals(LOG_LEVEL) )
    		{
    			return getLoggingLevelMBean();
    		}
    		else
    		{
    			throw(new AttributeNotFoundException("Cannot find " + attributeName + " attribute in " + dClassName));
    		}
    	}
    	catch(RuntimeOperationsException e)
    	{
    		// RuntimeOperationsException and AttributeNotFoundException are caught before
    		// Exception, so they are logged and rethrown unchanged. Any other checked or runtime
    		// exception is wrapped in an MBeanException, and Errors are logged and rethrown.
    		CMonitorManager.LogError("RuntimeOperationsException getting attribute in ManagementMBean", e);
    		throw(e);
    	}
    	catch(AttributeNotFoundException e)
    	{
    		CMonitorManager.LogError("AttributeNotFoundException getting attribute in ManagementMBean", e);
    		throw(e);
    	}
    	catch (Exception e)
    	{
    		CMonitorManager.LogError("Exception getting attribute in ManagementMBean", e);
    		throw(new MBeanException(e, "Exception getting attribute=" + attributeName));
    	}
    	catch(Error e)
    	{
    		CMonitorManager.LogError("Error getting attribute in ManagementMBean", e);
    		throw(e);
    	}
    }
    
    public void setAttribute(Attribute attribute)
    throws AttributeNotFoundException,
    InvalidAttributeValueException,
    MBeanException,
    ReflectionException
    {
		//Check for a Null Value
		if ( attribute == null ) 
		{
			throw new RuntimeOperationsException( new IllegalArgumentException("Attribute cannot be null"),
												  "Cannot invoke a setter of " + dClassName +
												  " with null attribute");
		}
		String name = attribute.getName();
		if ( name.equals(LOG_LEVEL) )
		{
			// The value is converted with toString and then parsed as a level name; a name the
			// parser rejects raises InvalidAttributeValueException.
			setLoggingLevelMBean(attribute.getValue().toString());
			return;
		}
		
		// Unrecognized Attribute
		throw(new AttributeNotFoundException("Cannot set attribute " + name + " because it is read-only"));
    }
    
    public Object invoke(String operationName,
    					 Object params[],
    					 String signature[])
    throws MBeanException,
    ReflectionException
    {
    	//Check for a Null Value
    	if ( operationName == null )
    	{
    		// Every operation name is rejected, because dOperations is empty.
    		throw new RuntimeOperationsException( new IllegalArgumentException("Operation name cannot be null"),
    											  "Cannot invoke a null operation in " + dClassName);
    	}
    	// Unrecognized Operation
    	throw(new ReflectionException(new NoSuchMethodException(operationName),"Cannot find the operation " + operationName + " in " + dClassName));
    }
    
    public MBeanInfo getMBeanInfo()
    {
    	return dMBeanInfo;
    }
    
    private void buildDynamicMBeanInfo()
    {
        // The constructor info uses the first public constructor returned by reflection.
        Constructor[] Constructors = this.getClass().getConstructors();
        MBeanConstructorInfo[] dConstructors =
            { new MBeanConstructorInfo("MonitorMBean(): Constructs a MonitorMBean object",
                                       Constructors[0]) };
		
		MBeanOperationInfo[] dOperations = new MBeanOperationInfo[] { };

        MBeanAttributeInfo[] dAttributes =
            new MBeanAttributeInfo[1];

        // The flags mean readable true, writable true and not an "is" getter; the value is a
        // String level name.
        dAttributes[0] =
            new MBeanAttributeInfo(LOG_LEVEL,
                                   "java.lang.String",
                                   LOG_LEVEL_DESCRIPTION,
                                   true,
                                   true,
                                   false);

		MBeanNotificationInfo[] dNotifications = new MBeanNotificationInfo[] { };

        dMBeanInfo = new MBeanInfo(dClassName,
                                   dDescription,
                                   dAttributes,
                                   dConstructors,
                                   dOperations,
                                   dNotifications);
    }

/**
 * Performs the getLoggingLevel operation on the MBean
 *
 */
    private String getLoggingLevelMBean()
    {
        // Returns the name of the current numeric level, as produced by LoggingLevelNameFromValue,
        // not the number itself.
        return LoggingLevelNameFromValue(getLoggingLevel());
    }

    private void setLoggingLevelMBean(String sLevel) throws InvalidAttributeValueException
    {
        // LoggingLevelFromString returns -1 for a name it does not accept. In that case the
        // current level is left unchanged.
        int level = LoggingLevelFromString(sLevel);
        if(level == -1)
	        throw new InvalidAttributeValueException(sLevel + " is not one of the acceptable values for " + LOG_LEVEL);

		setLoggingLevel(level);	
	}

    /**
     * Holds the attribute name
     */
	private static final String LOG_LEVEL = "LoggingLevel";
	
    /*
     * Description of the LoggingLevel attribute.
     */
	private static final String LOG_LEVEL_DESCRIPTION = LOG_LEVEL + ": The logging level, Errors, Warnings, or Tracing.";   
}
