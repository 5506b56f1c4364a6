package com.ibm.etools.express.examples;

import com.ibm.etools.express.examples.nls.ResourceHandler;

import org.eclipse.core.runtime.IPluginDescriptor;

/**
 * Example: does the host's part (creates the plug-in with its descriptor), then prints the
 * plug-in's logger name, its build-level message and build info.
 */
public class ExpressExamplesExample {

	public static void main(String[] args) {
		new ExpressExamplesPlugin(new IPluginDescriptor() {
		});
		ExpressExamplesPlugin plugin = ExpressExamplesPlugin.getDefault();
		System.out.println("logger " + plugin.getMsgLogger().getName());
		System.out.println(ResourceHandler.getString("examples.buildLevel", new Object[] {BuildInfo.level()}));
		System.out.println(com.ibm.etools.express.examples.nls.BuildInfo.getWSABuildLevel());
	}
}
