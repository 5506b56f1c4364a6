package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CDaemon;
import com.lormevia.ResponseMaster.CMain;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.IConfigurableItem;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.lang.reflect.Constructor;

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
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

public class ManagementMBean implements DynamicMBean, IConfigurableItem {

	public ManagementMBean() {
		// build dynamic mbean meta info
		buildDynamicMBeanInfo();
	}

	/**
	 * Registers this MBean.
	 */
	public synchronized void Initialize(String configurationName)
			throws ResponseMasterException {
		MBeanHelper.RegisterMBean(this, MBeanHelper.getName(this, null));
	}

	public void Shutdown() {
		MBeanHelper.Shutdown(this);
	}

	/* DynamicMBean implementation */

	/**
	 * Get the values of several attributes of the dynamic MBean.
	 * @param attributeNames A list of the attribute names to be retrieved.
	 * @return The list of attributes retrieved.
	 */
	public AttributeList getAttributes(String[] attributeNames) {
		return MBeanHelper.getAttributes(attributeNames, this);
	}

	/**
	 * Sets the values of several attributes of the dynamic MBean.
	 * @param attributes A list of the attributes to be set. Each item in the
	 *            list is an Attribute object containing the name of the
	 *            attribute and its value.
	 * @return The list of attributes that were set, with their new values.
	 */
	public AttributeList setAttributes(AttributeList attributes) {
		return MBeanHelper.setAttributes(attributes, this);
	}

	/**
	 * Get the value of a specific attribute of the dynamic MBean.
	 * @param attributeName The name of the attribute to be retrieved
	 * @return The value of the attribute retrieved.
	 */
	public Object getAttribute(String attributeName)
			throws AttributeNotFoundException, MBeanException {
		try {
			if (attributeName == null) {
				throw new RuntimeOperationsException(
						new IllegalArgumentException("Attribute name cannot be null"),
						"Cannot invoke a getter of " + dClassName + " with null attribute name");
			}

			// Check paused Attribute
			//
			if (attributeName.equals(PAUSED) == true) {
				return new Boolean(CMain.bPaused);
			} else {
				throw new AttributeNotFoundException("Cannot find " + attributeName + " attribute in " + dClassName);
			}
		} catch (RuntimeOperationsException rte) {
			CMonitorManager.LogError("RuntimeOperationsException getting attribute in ManagementMBean", rte);
			throw rte;
		} catch (AttributeNotFoundException e) {
			CMonitorManager.LogError("AttributeNotFoundException getting attribute in ManagementMBean", e);
			throw e;
		} catch (Exception ee) {
			CMonitorManager.LogError("Exception getting attribute in ManagementMBean", ee);
			throw new MBeanException(ee, "Exception getting attribute=" + attributeName);
		} catch (Error er) {
			CMonitorManager.LogError("Error getting attribute in ManagementMBean", er);
			throw er;
		}

	}

	/**
	 * Sets the value of a specific attribute of the dynamic MBean.
	 * @param attribute The identification of the attribute to be set and the new
	 *            value
	 */
	public void setAttribute(Attribute attribute)
			throws AttributeNotFoundException, InvalidAttributeValueException,
			MBeanException, ReflectionException {

		if (attribute == null) {
			throw new RuntimeOperationsException(
					new IllegalArgumentException("Attribute cannot be null"),
					"Cannot invoke a setter of " + dClassName + " with null attribute");
		}
		String name = attribute.getName();
		if (name.equals(PAUSED) == true) {
			// Set the specified value...
			//
			boolean b = ((Boolean) attribute.getValue()).booleanValue();

			if (b)
				CMonitorManager.LogSystem("The system was paused by the ManagementMBean");
			else
				CMonitorManager.LogSystem("The system was resumed by the ManagementMBean");

			CMain.bPaused = b;

			return;
		}

		throw new AttributeNotFoundException("Cannot set attribute " + name + " because it is read-only");
	}

	/**
	 * Allows an action to be invoked on the dynamic MBean.
	 * @param operationName The name of the action to be invoked.
	 * @param params An array containing the parameters to be set to the
	 *            operation, can be null if no params
	 * @param signature An array containing the signature of the operation, the
	 *            class objects will be loaded through the same class loader as
	 *            the one used for loading the MBean on which the operation will
	 *            be invoked
	 * @return The object returned by the operation, which represents the result
	 *         of invoking the operation on the MBean specified.
	 */
	public Object invoke(String operationName, Object[] params, String[] signature) throws MBeanException, ReflectionException {
		if (operationName == null) {
			throw new RuntimeOperationsException(new IllegalArgumentException("Operation name cannot be null"), "Cannot invoke a null operation in " + dClassName);
		}

		// Check for a RESTART operation
		//
		if (operationName.equals(RESTART)) {
			CMain.Restart();
			return null;
		}

		// Check for a STOP operation
		//
		if (operationName.equals(STOP)) {
			CDaemon.StopResponseMaster();
			return null;
		}

		// Check for START_MAILBOX
		//
		if (operationName.equals(START_MAILBOX)) {
			try {
				CMain.StartOneMailbox((String) params[0]);
			}
			catch (ResponseMasterException rme) {
				throw new MBeanException(rme);
			}
			return null;
		}

		throw new ReflectionException(new NoSuchMethodException(operationName), "Cannot find the operation " + operationName + " in " + dClassName);
	}

	/**
	 * Provides the exposed attributes and actions of the dynamic MBean using an
	 * MBeanInfo object.
	 * @return An instance of dynamic MBeanInfo containing the exposed
	 *         attributes and actions.
	 */
	public MBeanInfo getMBeanInfo() {
		return dMBeanInfo;
	}

	private void buildDynamicMBeanInfo() {
		MBeanConstructorInfo[] dConstructors = new MBeanConstructorInfo[1];
		Constructor[] constructors = this.getClass().getConstructors();
		dConstructors[0] = new MBeanConstructorInfo("MonitorMBean(): Constructs a MonitorMBean object", constructors[0]);

		MBeanOperationInfo[] dOperations = new MBeanOperationInfo[1 + OPERATIONS.length];
		MBeanParameterInfo[] startMailboxParams = new MBeanParameterInfo[1];
		startMailboxParams[0] = new MBeanParameterInfo("sMailboxName", // name
				"java.lang.String", // type
				"The name of the mailbox to start.");
		dOperations[0] = new MBeanOperationInfo(START_MAILBOX, 
												START_MAILBOX + "(String sMailBoxName): Starts processing messages from a mailbox defined in the config file." +
												"  Note: the mailbox should NOT already be running. You can stop mailboxes using the MBean for the specific mailbox.", 
												startMailboxParams, // parameter array
												"void", // return type
												MBeanOperationInfo.ACTION);

		MBeanParameterInfo[] params = null;

		for (int i = 0; i < OPERATIONS.length; i++) {
			dOperations[i + 1] = new MBeanOperationInfo(OPERATIONS[i], OPERATIONS[i] + "(): " + OPERATION_DESCRIPTIONS[i], params, "void", MBeanOperationInfo.ACTION);
		}

		MBeanAttributeInfo[] dAttributes = new MBeanAttributeInfo[1];

		dAttributes[0] = new MBeanAttributeInfo(PAUSED, "java.lang.Boolean", PAUSED_DESCRIPTION, true, // readable
				true, // writable
				false); // is

		dMBeanInfo = new MBeanInfo(dClassName, dDescription, dAttributes, dConstructors, dOperations, new MBeanNotificationInfo[0]);
	}

	private String dClassName = this.getClass().getName();
	private String dDescription = "Provides management methods for ResponseMaster.";
	private MBeanInfo dMBeanInfo = null;

	private static final String RESTART = "Restart";
	private static final String STOP = "Stop";

	private static final String[] OPERATIONS = { RESTART, STOP };

	private static final String[] OPERATION_DESCRIPTIONS = { 
		"Restarts ResponseMaster, rereading the config files",
		"Stops ResponseMaster" };
	
	private static final String START_MAILBOX = "StartMailbox";

	private static final String PAUSED = "Paused";
	private static final String PAUSED_DESCRIPTION = "Paused: If true, the system will not process any messages.";
}
