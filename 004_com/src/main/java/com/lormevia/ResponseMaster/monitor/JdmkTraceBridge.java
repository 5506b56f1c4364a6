/*
 * Routes every JDMK trace message into the trace log. Initialize installs one instance as the
 * toolkit's trace destination, and isSelected accepts all levels and types. Both send overloads
 * forward the class, method and text or throwable under a "JMX - " prefix.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.sun.jdmk.trace.Trace;
import com.sun.jdmk.trace.TraceDestination;

import java.io.IOException;

// gets debug messages from the JDMK toolkit into ResponseMaster logging
public class JdmkTraceBridge implements TraceDestination
{
	public static void Initialize()
	{
		Trace.setDestination(new JdmkTraceBridge());
	}

	public boolean isSelected(int level, int type)
	{
		return true;
	}

	public boolean send(int level, int type, String className, String method, String message)
	{
		CMonitorManager.LogTrace("JMX - " + className + "." + method + " - " + message);
		// Returning true reports the message as handled.
		return true;
	}

	public boolean send(int level, int type, String className, String method, Throwable t)
	{
		CMonitorManager.LogTrace("JMX - " + className + "." + method, t);
		return true;
	}

	public void reset() throws IOException
	{
		// don't really need to do anything
	}
}
