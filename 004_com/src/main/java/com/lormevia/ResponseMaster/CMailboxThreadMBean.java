package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.monitor.MBeanHelper;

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

/**
 * Wraps CMailboxThread with JMX management support.  
 * 
 */
class CMailboxThreadMBean extends CMailboxThread implements DynamicMBean {
		
	public CMailboxThreadMBean() { 
		buildDynamicMBeanInfo(); 
	}
	
	
	/**
	 * Registers the mailbox thread with the management bean interface.
	 */
	public void Initialize()
		throws ResponseMasterException {
		super.Initialize();
		Hashtable<String, Object> keyProperties = new Hashtable<String, Object>();
		keyProperties.put("Mailbox",oMailbox.GetName());
		keyProperties.put("ThreadNumber",new Integer(nThreadNumber));

		MBeanHelper.RegisterMBean(this, MBeanHelper.getName(this, keyProperties));
	}

	/**
	 * Shutdowns the object, deregistering it with the JMX server if necessary.
	 */
	public void Shutdown() {
		super.Shutdown();
		MBeanHelper.Shutdown(this);
	}
	
	/**
	 * Default implementation of Get of multiple attribute values, some of which have specific named gets.
	 */
	public AttributeList getAttributes(String[] sAttributeNames) { return MBeanHelper.getAttributes(sAttributeNames, this); }


	/**
	 * Default implementation of Set of multiple attribute values, some of which have specific named sets.
	 */
	public AttributeList setAttributes(AttributeList l) { return MBeanHelper.setAttributes(l, this); }


	/**
	 * Get the specified attribute.
	 */
	public Object getAttribute(String sAttributeName)
		throws AttributeNotFoundException, MBeanException {
		
		try { 
				
			//	Reject a null attribute name
			if(sAttributeName == null) throw new RuntimeOperationsException(new IllegalArgumentException("Attribute name cannot be null"), "Cannot invoke a getter of "+dClassName+" with null attribute name");
			//	Return the value of the named attribute
			if (sAttributeName.equals(IDLE)) return new Boolean(bIdle);
			if (sAttributeName.equals(LAST_UPDATE)) return dtLastUpdate;
			if (sAttributeName.equals(CURRENT_MESSAGE)) return sCurrentMessage;
			if (sAttributeName.equals(LAST_ERROR)) return sLastError;
			if (sAttributeName.equals(LAST_ERROR_TIME)) return dtLastErrorTime;
			throw new AttributeNotFoundException("Cannot find "+sAttributeName+" attribute in "+ dClassName);

		} catch (RuntimeOperationsException roe) {
			CMonitorManager.LogError("RuntimeOperationsException getting attribute in CMailboxThreadMBean", roe);
			throw roe;
		} catch (AttributeNotFoundException anfe) {
			CMonitorManager.LogError("AttributeNotFoundException getting attribute in CMailboxThreadMBean", anfe);
			throw anfe;
		} catch (Exception e) {
			CMonitorManager.LogError("Exception getting attribute in CMailboxThreadMBean", e);
			throw new MBeanException(e, "Exception getting attribute="+sAttributeName);
		} catch (Error err) {
			CMonitorManager.LogError("Error getting attribute in CMailboxThreadMBean", err);
			throw err;
		}
	}


	/**
	 * Set the specified attribute.  All attributes are read-only.
	 */
	public void setAttribute(Attribute mbAttribute)
		throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
		
		//	Reject a null attribute
		if(mbAttribute == null) throw new RuntimeOperationsException(new IllegalArgumentException("Attribute cannot be null"), "Cannot invoke a setter of "+dClassName+" with null attribute");
		String sAttributeName = mbAttribute.getName();
		
		throw(new  AttributeNotFoundException("Cannot set attribute " + sAttributeName + 
				" because it is read-only"));
		
	}
		
		
	/**
	 * Invoke the specified operation.
	 */
	public Object invoke(String sOperationName, Object[] params, String[] aSignature)
		throws MBeanException, ReflectionException {
		
		// check that operation has been set
		if(sOperationName == null) throw new RuntimeOperationsException(new IllegalArgumentException("Operation name cannot be null"), "Cannot invoke a null operation in "+dClassName);

		throw(new ReflectionException( new NoSuchMethodException(sOperationName),
			"Cannot find the operation "+sOperationName+" in "+dClassName));

	}

	/**
	 * Get this MBean as an MBeanInfo object.
	 */
	public MBeanInfo getMBeanInfo() { return dMBeanInfo; }

	
	/**
	 * Initialize the description of this MBean's operations and attributes
	 */
	private void buildDynamicMBeanInfo() {
		//	Instantiate attributes info
		MBeanAttributeInfo[] aAttributesArray = new MBeanAttributeInfo[5];
	    aAttributesArray[0] = new MBeanAttributeInfo(IDLE,
					  "java.lang.Boolean",
					  "IsIdle: is the thread currently processing a message, or not.",
					  true,      // isReadable
					  false,     // isWritable
					  false);    // hasIsMethod

	    aAttributesArray[1] = new MBeanAttributeInfo(LAST_UPDATE,
					  "java.util.Date",
					  "LastActionTimestamp: the last time the thread did anything.",
					  true,      // isReadable
					  false,     // isWritable
					  false);    // hasIsMethod

	    aAttributesArray[2] = new MBeanAttributeInfo(CURRENT_MESSAGE,
					  "java.lang.String",
					  "CurrentMessage: the message that the thread is currently processing.",
					  true,      // isReadable
					  false,     // isWritable
					  false);    // hasIsMethod

	    aAttributesArray[3] = new MBeanAttributeInfo(LAST_ERROR,
					  "java.lang.String",
					  "LastErrorMessage: the last error that the thread encountered.",
					  true,      // isReadable
					  false,     // isWritable
					  false);    // hasIsMethod

	    aAttributesArray[4] = new MBeanAttributeInfo(LAST_ERROR_TIME,
					  "java.util.Date",
					  "LastErrorTime: the time of the last error.",
					  true,      // isReadable
					  false,     // isWritable
					  false);    // hasIsMethod

	    //	Instantiate constructors and operations info
		Constructor<?>[] cConstructorsArray = this.getClass().getConstructors();
		MBeanConstructorInfo[] aConstructorsArray = new MBeanConstructorInfo[1];
		aConstructorsArray[0] = 	new MBeanConstructorInfo("CMailboxThreadMBean(): Constructs a CMailboxThreadMBean object", cConstructorsArray[0]);
	  	
		MBeanOperationInfo[] aOperationsInfo = new MBeanOperationInfo[0];
	    
		//	Build dynamic MBeanInfo
		dMBeanInfo = new MBeanInfo(dClassName,
				   dDescription,
				   aAttributesArray,
				   aConstructorsArray,
				   aOperationsInfo,
				   new MBeanNotificationInfo[0]);
	}


	/**
	 *	The variable dMBeanInfo holds all of the information
	 *	about the attributes, constructor, etc. for the MBean
	 */
	private String dClassName = this.getClass().getName();
	private String dDescription = "Provides monitoring information about ResponseMaster's mailbox threads.";
	private MBeanInfo dMBeanInfo = null;
	
	//	Attributes
	private static final String IDLE = "IsIdle";
	private static final String LAST_UPDATE = "LastActionTimestamp";
	private static final String CURRENT_MESSAGE = "CurrentMessage";
	private static final String LAST_ERROR = "LastErrorMessage";
	private static final String LAST_ERROR_TIME = "LastErrorTime";
	
}
