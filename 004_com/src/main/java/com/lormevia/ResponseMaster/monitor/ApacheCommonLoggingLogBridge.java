package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApacheCommonLoggingLogBridge implements Log
{
	/**
	 * Initialize the Apache Common Logging Bridge
	 * 
	 */
	public static void Initialize()
	{
		String sInstall = System.getProperty("com.lormevia.ResponseMaster.ApacheCommonLoggingLogBridge.installBridge");
		if((sInstall != null) && sInstall.contentEquals("0"))
			return;//do nothing
		
		//Setup the log bridge
		LogFactory.getFactory().setAttribute("org.apache.commons.logging.Log", ApacheCommonLoggingLogBridge.class.getName());
	}
	
	public ApacheCommonLoggingLogBridge()
	{
	}
	
	public ApacheCommonLoggingLogBridge(String sClassName)
	{
		if((sClassName != null) && (sClassName.toLowerCase().indexOf("httpclient") >= 0))
			bIsHttpClient = true;
	}


	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#isFatalEnabled()
	 */
	public boolean isFatalEnabled()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#isErrorEnabled()
	 */
	public boolean isErrorEnabled()
	{
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#isWarnEnabled()
	 */
	public boolean isWarnEnabled()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#isInfoEnabled()
	 */
	public boolean isInfoEnabled()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#isDebugEnabled()
	 */
	public boolean isDebugEnabled()
	{
		return true;
	}
	
	private boolean bIsHttpClient = false;

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#isTraceEnabled()
	 */
	public boolean isTraceEnabled()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#trace(java.lang.Object)
	 */
	public void trace(Object o)
	{
		//tracing from HttpClient is kept out of the trace log file
		if((o != null) && (!bIsHttpClient))
	        CMonitorManager.LogTrace(o.toString());
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#trace(java.lang.Object, java.lang.Throwable)
	 */
	public void trace(Object o, Throwable t)
	{
		//tracing from HttpClient is kept out of the trace log file
		if((o != null) && (!bIsHttpClient))
			CMonitorManager.LogTrace(o.toString(), t);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#debug(java.lang.Object)
	 */
	public void debug(Object o)
	{
		//tracing from HttpClient is kept out of the trace log file
		if((o != null) && (!bIsHttpClient))
	        CMonitorManager.LogTrace(o.toString());
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#debug(java.lang.Object, java.lang.Throwable)
	 */
	public void debug(Object o, Throwable t)
	{
		//tracing from HttpClient is kept out of the trace log file
		if((o != null) && (!bIsHttpClient))
			CMonitorManager.LogTrace(o.toString(), t);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#info(java.lang.Object)
	 */
	public void info(Object o)
	{
        if(o != null)
            CMonitorManager.LogTrace(o.toString());
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#info(java.lang.Object, java.lang.Throwable)
	 */
	public void info(Object o, Throwable t)
	{
        if(o != null)
            CMonitorManager.LogTrace(o.toString(), t);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#warn(java.lang.Object)
	 */
	public void warn(Object o)
	{
        if(o != null)
            CMonitorManager.LogWarning(o.toString());
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#warn(java.lang.Object, java.lang.Throwable)
	 */
	public void warn(Object o, Throwable t)
	{
        if(o != null)
            CMonitorManager.LogWarning(o.toString(), t);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#error(java.lang.Object)
	 */
	public void error(Object o)
	{
        if(o != null)
            CMonitorManager.LogError(o.toString());
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#error(java.lang.Object, java.lang.Throwable)
	 */
	public void error(Object o, Throwable t)
	{
        if(o != null)
            CMonitorManager.LogError(o.toString(), t);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#fatal(java.lang.Object)
	 */
	public void fatal(Object o)
	{
        if(o != null)
            CMonitorManager.LogError(o.toString());
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.logging.Log#fatal(java.lang.Object, java.lang.Throwable)
	 */
	public void fatal(Object o, Throwable t)
	{
        if(o != null)
            CMonitorManager.LogError(o.toString(), t);
	}
}
