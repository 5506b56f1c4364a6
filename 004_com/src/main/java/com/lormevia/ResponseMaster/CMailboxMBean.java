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

import org.w3c.dom.Element;

/**
 * Dynamic Management-Bean wrapper around the CMailbox class
 * 
 */
public class CMailboxMBean extends CMailbox implements DynamicMBean {

	/**
	 * Reads a mailbox from the node of the config file.
	 */
	protected void ReadFromNode(Element e, String sPathToConfigFile)
		throws ResponseMasterException {
		
		// Initialize the super class
		super.ReadFromNode(e, sPathToConfigFile);
		
		buildDynamicMBeanInfo();
		Initialize();
	}

	/**
	 * Registers the object with the JMX server if necessary
	 */
	private void Initialize()
		throws ResponseMasterException {
		
		// Register the MBean
		Hashtable<String, Object> keyProperties = new Hashtable<String, Object>();
		keyProperties.put("Mailbox",GetName());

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
			if (sAttributeName.equals(MUST_INITIALIZE)) return new Boolean(bMustInitialize);
			if (sAttributeName.equals(LIMIT_ON_CUR_SIZE)) return new Integer(oMailboxConnectionInfo.get_LimitOnCurSize());
			if (sAttributeName.equals(TOTAL_MESSAGES)) return new Integer(nTotalMessages);
			if (sAttributeName.equals(MESSAGE_NUMBER)) return new Integer(nMessageNumber);
			if (sAttributeName.equals(MAILBOX_NAME)) return GetName();
			throw new AttributeNotFoundException("Cannot find "+sAttributeName+" attribute in "+ dClassName);

		} catch (RuntimeOperationsException roe) {
			CMonitorManager.LogError("RuntimeOperationsException getting attribute in "+dClassName, roe);
			throw roe;
		} catch (AttributeNotFoundException anfe) {
			CMonitorManager.LogError("AttributeNotFoundException getting attribute in "+dClassName, anfe);
			throw anfe;
		} catch (Exception e) {
			CMonitorManager.LogError("Exception getting attribute in "+dClassName, e);
			throw new MBeanException(e, "Exception getting attribute="+sAttributeName);
		} catch (Error err) {
			CMonitorManager.LogError("Error getting attribute in "+dClassName, err);
			throw err;
		}
	}


	/**
	 * Set the specified attribute.
	 */
	public void setAttribute(Attribute mbAttribute)
		throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
		
		//	Reject a null attribute
		if(mbAttribute == null) throw new RuntimeOperationsException(new IllegalArgumentException("Attribute cannot be null"), "Cannot invoke a setter of "+dClassName+" with null attribute");
		String sAttributeName = mbAttribute.getName();
		
		//	Only MustInitialize and LimitOnCurSize are writable
		if (sAttributeName.equals(MUST_INITIALIZE)) { 
			bMustInitialize = ((Boolean)mbAttribute.getValue()).booleanValue();
			return;
			
		} else if (sAttributeName.equals(LIMIT_ON_CUR_SIZE)) { 
			oMailboxConnectionInfo.set_LimitOnCurSize(((Integer)mbAttribute.getValue()).intValue());
			bMustInitialize = true;
			return;
			
		} else {
			
			throw(new  AttributeNotFoundException("Cannot set attribute " + sAttributeName + 
				" because it is read-only"));
			
		}		
   	}
		
		
	/**
	 * Invoke the specified operation.
	 */
	public Object invoke(String sOperationName, Object[] params, String[] aSignature)
		throws MBeanException, ReflectionException {
		
		// check that operation has been set
		if(sOperationName == null) throw new RuntimeOperationsException(new IllegalArgumentException("Operation name cannot be null"), "Cannot invoke a null operation in "+dClassName);

		if (sOperationName.equals(SHUTDOWN_MAILBOX)) {
			CMain.ShutdownMailbox(GetName());
			return null;

		} else {
			throw(new ReflectionException( new NoSuchMethodException(sOperationName),
			"Cannot find the operation "+sOperationName+" in "+dClassName));

		}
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
	    aAttributesArray[0] = new MBeanAttributeInfo(MUST_INITIALIZE,
					  "java.lang.Boolean",
					  "MustInitialize: does the mailbox need to reinitialize before processing more messages.",
					  true,      // isReadable
					  true,     // isWritable
					  false);    // hasIsMethod

	    aAttributesArray[1] = new MBeanAttributeInfo(LIMIT_ON_CUR_SIZE,
					  "java.lang.Integer",
					  "LimitOnCurSize: Only relevant for maildirs. The maximum number of messages allowed in the cur directory.  If there are more, none will be moved from new.",
					  true,      // isReadable
					  true,     // isWritable
					  false);    // hasIsMethod

	    aAttributesArray[2] = new MBeanAttributeInfo(TOTAL_MESSAGES,
					  "java.lang.Integer",
					  "TotalMessages: the total number of messages when the mailbox was last refreshed.",
					  true,      // isReadable
					  false,     // isWritable
					  false);    // hasIsMethod

	    aAttributesArray[3] = new MBeanAttributeInfo(MESSAGE_NUMBER,
					  "java.lang.Integer",
					  "MessageNumber: the message number of the next message to be processed.",
					  true,      // isReadable
					  false,     // isWritable
					  false);    // hasIsMethod

	    aAttributesArray[4] = new MBeanAttributeInfo(MAILBOX_NAME,
					  "java.lang.String",
					  "MailboxName: the name of this mailbox.",
					  true,      // isReadable
					  false,     // isWritable
					  false);    // hasIsMethod

	    //	Instantiate constructors and operations info
		Constructor<?>[] cConstructorsArray = this.getClass().getConstructors();
		MBeanConstructorInfo[] aConstructorsArray = new MBeanConstructorInfo[1];
		aConstructorsArray[0] = 	new MBeanConstructorInfo(dClassName+"(): Constructs a " +dClassName+ " object", cConstructorsArray[0]);
	  	
		MBeanOperationInfo[] aOperationsInfo;
		if(CMonitorManager.ManageWithJMX()) {
			aOperationsInfo = new MBeanOperationInfo[1];
		    aOperationsInfo[0] = new MBeanOperationInfo(SHUTDOWN_MAILBOX,
		    		SHUTDOWN_MAILBOX+"(): Stops processing messages from this mailbox.  Use the management MBean to start a mailbox",
		                    null,
		                    "void",
							MBeanOperationInfo.ACTION);
		} else {
			aOperationsInfo = new MBeanOperationInfo[0];
		}
	    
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
	private String dDescription = "Provides monitoring information about a ResponseMaster mailbox.";
	private MBeanInfo dMBeanInfo = null;
	
	//	Attributes
	private static final String MUST_INITIALIZE = "MustInitialize";
	private static final String LIMIT_ON_CUR_SIZE = "LimitOnCurSize";
	private static final String TOTAL_MESSAGES = "TotalMessages";
	private static final String MESSAGE_NUMBER = "MessageNumber";
	private static final String MAILBOX_NAME = "MailboxName";
	
	//	Operations
	private static final String SHUTDOWN_MAILBOX = "ShutdownMailbox";

}
