package com.ibm.etools.express.examples;

import com.ibm.etools.express.examples.nls.ResourceHandler;

import org.eclipse.core.runtime.IPluginDescriptor;

/**
 * Example: does the host's part (creates the plug-in with its descriptor), then prints the
 * plug-in's logger name, the keys of its message bundle and its build info.
 */
public class ExpressExamplesExample {

	public static void main(String[] args) {
		new ExpressExamplesPlugin(new IPluginDescriptor() {
		});
		ExpressExamplesPlugin plugin = ExpressExamplesPlugin.getDefault();
		System.out.println("logger " + plugin.getMsgLogger().getName());
		System.out.println("messages " + ResourceHandler.getResourceBundle().keySet());
		System.out.println(BuildInfo.level() + " " + com.ibm.etools.express.examples.nls.BuildInfo.getWSABuildLevel());
	}
}
