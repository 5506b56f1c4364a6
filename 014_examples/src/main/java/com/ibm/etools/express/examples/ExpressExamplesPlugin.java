/*
 * Plug-in entry class that stores the instance the platform constructs in a static field so other
 * code can reach it through getDefault(). It also gives access to the workspace and a message
 * logger that is created once and then reused.
 */
package com.ibm.etools.express.examples;

import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Entry point for the examples plug-in.
 */
public class ExpressExamplesPlugin extends AbstractUIPlugin {

	private static ExpressExamplesPlugin plugin;
	private static MsgLogger msgLogger;

	public ExpressExamplesPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// getDefault() returns null until this constructor has run, and a later construction would
		// replace the stored instance.
		plugin = this;
	}

	public static ExpressExamplesPlugin getDefault() {
		return plugin;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
  
	public MsgLogger getMsgLogger () {
		// The logger is built on the first call using a name derived from this plug-in, then
		// cached in a static field shared by all callers.
		if (msgLogger == null) {
			msgLogger = (MsgLogger)MsgLogger.getFactory().getLogger (new PluginHelperImpl().getMsgLoggerName(this), this);
		}
		return msgLogger;
	}

}
