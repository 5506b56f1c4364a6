package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CLicenseManager;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eCategories;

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
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

public class MonitorMBean extends CStatisticalMonitorBase implements DynamicMBean
{
	public MonitorMBean() {
		// build dynamic mbean meta info
		buildDynamicMBeanInfo();
	}
	

	/**
	 * Initializes the statistics and registers this MBean.
	 */
	public synchronized void Initialize(String configurationName) throws ResponseMasterException
	{
		super.Initialize(configurationName);
		MBeanHelper.RegisterMBean(this, MBeanHelper.getName(this, null));
	}

	public void Shutdown()
	{
		super.Shutdown();
		MBeanHelper.Shutdown(this);
	}
	
	public void CategoryDefinitionsLoaded()
	{
		super.CategoryDefinitionsLoaded();
		buildDynamicMBeanInfo();
	}
	

	/* DynamicMBean implementation */

	/**
	 * Get the values of several attributes of the dynamic MBean.
	 * 
	 * @param attributeNames
	 *            A list of the attribute names to be retrieved.
	 * @return The list of attributes retrieved.
	 */
	public AttributeList getAttributes(String[] attributeNames)
	{
		return MBeanHelper.getAttributes(attributeNames, this);
	}

	/**
	 * Sets the values of several attributes of the dynamic MBean.
	 * 
	 * @param attributes
	 *            A list of the attributes to be set. Each item in the list is
	 *            an Attribute object containing the name of the attribute and
	 *            its value.
	 * @return The list of attributes that were set, with their new values.
	 */
	public AttributeList setAttributes(AttributeList attributes)
	{
		return MBeanHelper.setAttributes(attributes, this);
	}

	/**
	 * Get the value of a specific attribute of the dynamic MBean.
	 * 
	 * @param attributeName
	 *            The name of the attribute to be retrieved
	 * @return The value of the attribute retrieved.
	 */
	public Object getAttribute(String attributeName) throws AttributeNotFoundException, MBeanException
	{
		try
		{
			if (attributeName == null)
			{
				throw new RuntimeOperationsException(new IllegalArgumentException("Attribute name cannot be null"),
						"Cannot invoke a getter of " + dClassName + " with null attribute name");
			}

			else if (attributeName.equals(UPTIME) == true )
			{
				return new Integer(getTimeSinceInitializationInSeconds());
			}
			
			else if (attributeName.equals(DAYS_UNTIL_LICENSE_EXPIRATION) == true )
			{
				return new Integer(CLicenseManager.get_daysUntilExpiration());
			}

			
			else if(attributeName.startsWith(CATEGORY_PREFIX) == true)
			{
				String categoryAttribute = attributeName.substring(CATEGORY_PREFIX.length() + 1);
				String categoryName = categoryAttribute.substring(0, categoryAttribute.lastIndexOf("_"));
				int categoryID = eCategories.GetCategoryIDFromName(categoryName);
				
				return GetRollingValue(attributeName, getCategorizedMessagesCount(categoryID));
				
			}
			else if (attributeName.startsWith(ERROR_COUNT) == true)
			{
				return GetRollingValue(attributeName, oErrors);
			}
			else if (attributeName.startsWith(WARNING_COUNT))
			{
				return GetRollingValue(attributeName, oWarnings);
			}
			else if (attributeName.startsWith(TRACE_COUNT))
			{
				return GetRollingValue(attributeName, oTracing);
			}
			else if (attributeName.startsWith(SYSTEM_COUNT))
			{
				return GetRollingValue(attributeName, oSystem);
			}
			else if (attributeName.startsWith(MESSAGES_PROCESSED))
			{
				return GetRollingValue(attributeName, oProcessedMessages);
			}
			else if (attributeName.startsWith(THREADS_KILLED))
			{
				return GetRollingValue(attributeName, oThreadsKilled);
			}
			else if (attributeName.startsWith(MESSAGES_SKIPPED))
			{
				return GetRollingValue(attributeName, oSkippedMessages);
			}			
			else
			{
				throw new AttributeNotFoundException("Cannot find " + attributeName + " attribute in " + dClassName);
			}
		}
		catch (RuntimeOperationsException rte)
		{
			CMonitorManager.LogError("RuntimeOperationsException getting attribute in MonitorMBean", rte);
			throw rte;
		}
		catch (AttributeNotFoundException e)
		{
			CMonitorManager.LogError("AttributeNotFoundException getting attribute in MonitorMBean", e);
			throw e;
		}
		catch (Exception ee)
		{
			CMonitorManager.LogError("Exception getting attribute in MonitorMBean", ee);
			throw new MBeanException(ee, "Exception getting attribute=" + attributeName);
		}
		catch (Error er)
		{
			CMonitorManager.LogError("Error getting attribute in MonitorMBean", er);
			throw er;
		}

	}

	/**
	 * Sets the value of a specific attribute of the dynamic MBean.
	 * 
	 * @param attribute
	 *            The identification of the attribute to be set and the new
	 *            value
	 */
	public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException,
			MBeanException, ReflectionException
	{

		if (attribute == null)
		{
			throw new RuntimeOperationsException(new IllegalArgumentException("Attribute cannot be null"),
					"Cannot invoke a setter of " + dClassName + " with null attribute");
		}
		String name = attribute.getName();
		throw new AttributeNotFoundException("Cannot set attribute " + name + " because it is read-only");
	}

	/**
	 * Allows an action to be invoked on the dynamic MBean.
	 * 
	 * @param operationName
	 *            The name of the action to be invoked.
	 * @param params
	 *            An array containing the parameters to be set to the operation,
	 *            can be null if no params
	 * @param signature
	 *            An array containing the signature of the operation, the class
	 *            objects will be loaded through the same class loader as the
	 *            one used for loading the MBean on which the operation will be
	 *            invoked
	 * @return The object returned by the operation, which represents the result
	 *         of invoking the operation on the MBean specified.
	 */
	public Object invoke(String operationName, Object[] params, String[] signature) throws MBeanException,
			ReflectionException
	{
		if (operationName == null)
		{
			throw new RuntimeOperationsException(new IllegalArgumentException("Operation name cannot be null"),
					"Cannot invoke a null operation in " + dClassName);
		}

		if (operationName.equals(RESET_COUNTERS))
		{
			ResetCounters();
			return null;
		}

		throw new ReflectionException(new NoSuchMethodException(operationName), "Cannot find the operation "
				+ operationName + " in " + dClassName);
	}

	/**
	 * Provides the exposed attributes and actions of the dynamic MBean using
	 * an MBeanInfo object.
	 * 
	 * @return An instance of dynamic MBeanInfo containing the exposed
	 *         attributes and actions.
	 */
	public MBeanInfo getMBeanInfo()
	{
		return dMBeanInfo;
	}

	private Object GetRollingValue(final String attributeName, RollingCount rc) throws AttributeNotFoundException
	{
		final String ix = attributeName.substring(attributeName.lastIndexOf("_") + 1);
		
		if (ix.equals(TOTAL))
		{
			return new Long(rc.getTotal());
		}
		else if (ix.equals(LAST_MINUTE))
		{
			return new Long(rc.getLastMinuteValue());
		}
		else if (ix.equals(TOP_MINUTE))
		{
			return new Long(rc.getTopMinuteValue());
		}
		else if (ix.equals(TOP_MINUTE_TIME))
		{
			return rc.getTopMinute();
		}
		else if (ix.equals(LAST_HOUR))
		{
			return new Long(rc.getLastHourValue());
		}
		else if (ix.equals(TOP_HOUR))
		{
			return new Long(rc.getTopHourValue());
		}
		else if (ix.equals(TOP_HOUR_TIME))
		{
			return rc.getTopHour();
		}
		else if (ix.equals(THIS_MINUTE))
		{
			return new Long(rc.getThisMinuteValue());
		}
		else if (ix.equals(THIS_HOUR))
		{
			return new Long(rc.getThisHourValue());
		}
		else
		{
			throw new AttributeNotFoundException("Cannot find " + attributeName + " attribute in " + dClassName);
		}
	}

	private void AddSubItemAttributes(MBeanAttributeInfo[] atts, int ix, final String itemName)
	{
		for(int i=0; i < SUBITEMS.length; i++)
		{
			final String item = itemName + "_" + SUBITEMS[i];
			atts[ix + i] =
				new MBeanAttributeInfo(item,
									   SUBITEMS[i].endsWith("Time") ? "java.util.Date" : "java.lang.Long",
									   item,
									   true, // readable
									   false, // writable
									   false); // is
		}
	}
	
	private void buildDynamicMBeanInfo()
	{
		// get default constructors
		MBeanConstructorInfo[] dConstructors = new MBeanConstructorInfo[1];
		Constructor[] constructors = this.getClass().getConstructors();
		dConstructors[0] = new MBeanConstructorInfo("MonitorMBean(): Constructs a MonitorMBean object", constructors[0]);

		// build operations
		MBeanOperationInfo[] dOperations = new MBeanOperationInfo[1];

		dOperations[0] = new MBeanOperationInfo(RESET_COUNTERS, "ResetCounters(): reset all counters to 0",
				null, // params
				"void", // return type
				MBeanOperationInfo.ACTION);

		int attributeCount = 2 + ITEMS.length * SUBITEMS.length + eCategories.NUM_CATEGORIES * SUBITEMS.length;
		final int ix = 2; // the index to start adding regular stats to
		MBeanAttributeInfo[] dAttributes = new MBeanAttributeInfo[attributeCount];

		dAttributes[0] = new MBeanAttributeInfo(UPTIME, "java.lang.Integer", UPTIME + ": uptime, in seconds.",
				true, // readable
				false, // writable
				false); // is
		dAttributes[1] = new MBeanAttributeInfo(DAYS_UNTIL_LICENSE_EXPIRATION, 
						"java.lang.Integer", 
						DAYS_UNTIL_LICENSE_EXPIRATION + ": number of days until the license for ResponseMaster expires.",
						true, // readable
						false, // writable
						false); // is
		
		
		
		// add attributes for normal stats
		for (int i = 0; i < ITEMS.length; i++)
		{
			AddSubItemAttributes(dAttributes, ix + i * SUBITEMS.length, ITEMS[i]);
		}
		
		// add attributes for category stats
		for (int i = 0; i < eCategories.NUM_CATEGORIES; i++)
		{
			AddSubItemAttributes(dAttributes, ix + (ITEMS.length * SUBITEMS.length) + i * SUBITEMS.length,
				CATEGORY_PREFIX + "_" + eCategories.GetCategoryNameFromID(i));
		}
		
		dMBeanInfo = new MBeanInfo(dClassName, dDescription, dAttributes, dConstructors, dOperations,
				new MBeanNotificationInfo[0]);
	}

	private String dClassName = this.getClass().getName();
	private String dDescription = "Provides monitoring information about ResponseMaster.";
	private MBeanInfo dMBeanInfo = null;

	private static final String RESET_COUNTERS = "ResetCounters";
	private static final String UPTIME = "Uptime";
	private static final String DAYS_UNTIL_LICENSE_EXPIRATION = "DaysUntilLicenseExpiration";
	
	
	private static final String TOTAL = "Total";
	private static final String LAST_MINUTE = "LastMinute";
	private static final String TOP_MINUTE = "TopMinute";
	private static final String TOP_MINUTE_TIME = "TopMinuteTime";
	private static final String LAST_HOUR = "LastHour";
	private static final String TOP_HOUR = "TopHour";
	private static final String TOP_HOUR_TIME = "TopHourTime";
	private static final String THIS_MINUTE = "ThisMinute";
	private static final String THIS_HOUR = "ThisHour";

	// attribute suffixes exposed for every item and category
	private static final String[] SUBITEMS = {TOTAL, LAST_MINUTE, TOP_MINUTE,
		TOP_MINUTE_TIME, LAST_HOUR, TOP_HOUR,	TOP_HOUR_TIME,	THIS_MINUTE,
		THIS_HOUR};

	private static final String ERROR_COUNT = "ErrorCount";
	private static final String WARNING_COUNT = "WarningCount";
	private static final String TRACE_COUNT = "TraceCount";
	private static final String SYSTEM_COUNT = "SystemCount";
	private static final String MESSAGES_PROCESSED = "MessagesProcessed";
	private static final String THREADS_KILLED = "ThreadsKilled";
	private static final String MESSAGES_SKIPPED = "MessagesSkipped";
	private static String[] ITEMS = { ERROR_COUNT, WARNING_COUNT, TRACE_COUNT,
			SYSTEM_COUNT, MESSAGES_PROCESSED, THREADS_KILLED, MESSAGES_SKIPPED };

	private static final String CATEGORY_PREFIX = "Category";
}
