/*
 * Manages the MyHtmlAdaptorServer kept in html. Initialize takes the port from the config string,
 * registers the adaptor through MBeanHelper and starts it. Shutdown unregisters the adaptor, stops
 * it and logs the active client count before and after.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.IConfigurableItem;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.sun.jdmk.comm.MyHtmlAdaptorServer;

import javax.management.ObjectName;

public class HtmlAdaptorMBean implements IConfigurableItem
{
	public synchronized void Initialize(String configString) throws ResponseMasterException
	{
		// default is port 8082
		if (configString == null || configString.length() == 0)
			configString = "8082";

		html = new MyHtmlAdaptorServer();
		try
		{
			// A non-numeric config string throws NumberFormatException here, which is wrapped like
			// a registration failure. The adaptor starts only after registration succeeds.
			html.setPort(Integer.parseInt(configString));

			ObjectName mboName = new ObjectName("Adaptor:name=html,port=" + configString);

			MBeanHelper.RegisterMBean(html, mboName);
		}
		catch (Exception e)
		{
			throw new ResponseMasterException("Error registering HtmlAdaptorServer listener", e);
		}

		html.start();
	}

	public void Shutdown()
	{
		if (html != null)
		{
			CMonitorManager.LogTrace("Active clients before html shutdown="
					+ String.valueOf(html.getActiveClientCount()));
			MBeanHelper.Shutdown(html);

			html.stop();
			CMonitorManager.LogTrace("Active clients after html shutdown="
					+ String.valueOf(html.getActiveClientCount()));

			// Cleared so that a second Shutdown call does nothing.
			html = null;
		}
	}

	private MyHtmlAdaptorServer html = null;
}
