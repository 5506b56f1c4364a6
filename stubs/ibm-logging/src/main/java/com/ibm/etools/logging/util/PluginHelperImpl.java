// Stand-in for IBM's plug-in helper: names a plug-in's message logger after the plug-in's package.
package com.ibm.etools.logging.util;

public class PluginHelperImpl {

	public String getMsgLoggerName(Object plugin) {
		return plugin.getClass().getPackage().getName();
	}
}
