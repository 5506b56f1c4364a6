/*
 * Static helper that shares one MBeanServer across the program and handles common DynamicMBean
 * chores. RegisterMBean gets the server lazily, replaces any bean already registered under the
 * same name and records each bean with its name. Shutdown unregisters one bean and releases the
 * server once no recorded beans remain, so the next registration finds or creates a server again.
 * The bulk getAttributes and setAttributes helpers and the getName builder work on any
 * DynamicMBean without touching this shared state.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;

public class MBeanHelper
{

	private MBeanHelper()
	{
	}

	/**
	 * With no server in the JVM, a new one is created with the default domain ResponseMaster.
	 * Otherwise the first server found is reused, with a warning if there are several.
	 */
	private static synchronized MBeanServer GetMBeanServer() throws ResponseMasterException
	{
		if (server == null)
		{
			ArrayList mbs = MBeanServerFactory.findMBeanServer(null);
			if (mbs == null || mbs.size() == 0)
			{
				server = MBeanServerFactory.createMBeanServer("ResponseMaster");
			}
			else if (mbs.size() > 1)
			{
				CMonitorManager.LogWarning("More than one MBeanServer found, using the first one");
				server = (MBeanServer) mbs.get(0);
			}
			else
			{
				server = (MBeanServer) mbs.get(0);
			}
		}

		return server;
	}

	/**
	 * Does nothing if no server was ever obtained. An unregister error is ignored and leaves the
	 * bean recorded, so the server stays held. A bean that was never recorded unregisters nothing,
	 * but the server is still released if the table is already empty.
	 */
	public static synchronized void Shutdown(DynamicMBean mbean)
	{
		if (server == null)
			return;

		try
		{
			// remove the mbean
			ObjectName mboName = registeredMBeans.get(mbean);
			if (mboName != null)
			{
				server.unregisterMBean(mboName);
				registeredMBeans.remove(mbean);
			}
		}
		catch (Exception e)
		{
			// don't report an error
		}

		if (registeredMBeans.size() == 0)
		{
			// shutdown the server
			MBeanServerFactory.releaseMBeanServer(server);
			// Cleared so that GetMBeanServer looks up or creates a server on its next use.
			server = null;
		}
	}

	/**
	 * Returns one Attribute for each name that could be read, in request order. Names whose getter
	 * throws are logged and left out, so the result may be shorter than the request.
	 */
	public static AttributeList getAttributes(String attributeNames[], DynamicMBean mbean)
	{
		if (attributeNames == null)
		{
			throw new RuntimeOperationsException(new IllegalArgumentException("attributeNames[] cannot be null"),
					"Cannot invoke a getter of " + mbean.getClass().getName());
		}

		AttributeList resultList = new AttributeList();
		if (attributeNames.length == 0)
			return resultList;

		for (int i = 0; i < attributeNames.length; i++)
		{
			try
			{
				Object value = mbean.getAttribute(attributeNames[i]);
				resultList.add(new Attribute(attributeNames[i], value));
			}
			catch (Exception e)
			{
				CMonitorManager.LogError("Error getting mbean attributes", e);
			}
		}

		return resultList;
	}

	public static AttributeList setAttributes(AttributeList attributes, DynamicMBean mbean)
	{
		if (attributes == null)
		{
			throw new RuntimeOperationsException(new IllegalArgumentException("AttributeList attributes cannot be null"), "Cannot invoke a setter of "
					+ mbean.getClass().getName());
		}

		AttributeList resultList = new AttributeList();
		if (attributes.isEmpty())
			return resultList;

		for (Iterator i = attributes.iterator(); i.hasNext();)
		{
			Attribute attr = (Attribute) i.next();

			try
			{
				// Each result holds the value read back after setting, not the requested one. An
				// attribute whose set or read fails is logged and left out.
				mbean.setAttribute(attr);
				String name = attr.getName();
				Object value = mbean.getAttribute(name);
				resultList.add(new Attribute(name, value));
			}
			catch (Exception e)
			{
				CMonitorManager.LogError("Error setting mbean attributes", e);
			}
		}

		return resultList;
	}

	/**
	 * Any existing registration under mboName, from this bean or another, is removed first so the
	 * new bean replaces it. Any failure is logged and rethrown as ResponseMasterException, and the
	 * bean is not recorded.
	 */
	public static synchronized void RegisterMBean(DynamicMBean mbean, ObjectName mboName) throws ResponseMasterException
	{
		MBeanServer server = GetMBeanServer();
		try
		{
			if (server.isRegistered(mboName))
				server.unregisterMBean(mboName);

			server.registerMBean(mbean, mboName);
			registeredMBeans.put(mbean, mboName);
		}
		catch (Exception e)
		{
			CMonitorManager.LogError("Error registering CLoggerMBean", e);
			throw new ResponseMasterException("Error registering CLoggerMBean", e);
		}
	}

	/**
	 * Builds ResponseMaster:name=<full class name>, then ",key=value" for each table entry in its
	 * enumeration order, turning colons in keys and values into underscores. For class a.B with
	 * entries {port=8082}, the result is ResponseMaster:name=a.B,port=8082. Other characters that
	 * ObjectName rejects raise MalformedObjectNameException, which is logged and rethrown as
	 * ResponseMasterException.
	 */
	public static ObjectName getName(DynamicMBean mbean, Hashtable<String, ?> attributes) throws ResponseMasterException
	{
		StringBuffer objectName = new StringBuffer();
		objectName.append("ResponseMaster:name=");
		objectName.append(mbean.getClass().getName());
		if (attributes != null)
		{
			for (Enumeration keys = attributes.keys(); keys.hasMoreElements();)
			{
				Object key = keys.nextElement();
				Object value = attributes.get(key);
				objectName.append(",");
				objectName.append(key.toString().replace(':', '_'));
				objectName.append("=");
				objectName.append(value.toString().replace(':', '_'));
			}
		}

		ObjectName objName;
		try
		{
			objName = new ObjectName(objectName.toString());
		}
		catch (MalformedObjectNameException e)
		{
			CMonitorManager.LogError("Error registering " + mbean.getClass().getName(), e);
			throw new ResponseMasterException("Error registering " + mbean.getClass().getName() + "="
					+ e.toString());
		}

		return objName;
	}

	/**
	 * The shared server: null until the first registration, and null again after it is released.
	 */
	private static MBeanServer server = null;

	// use a hashtable instead of hashmap since hashtable is sync'd
	private static Hashtable<DynamicMBean, ObjectName> registeredMBeans = new Hashtable<DynamicMBean, ObjectName>();
}
