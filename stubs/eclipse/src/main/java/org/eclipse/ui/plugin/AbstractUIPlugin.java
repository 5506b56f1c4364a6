// Stand-in for Eclipse's base class of UI plug-ins: the host creates the plug-in with its descriptor.
package org.eclipse.ui.plugin;

import org.eclipse.core.runtime.IPluginDescriptor;

public abstract class AbstractUIPlugin {

	public AbstractUIPlugin(IPluginDescriptor descriptor) {
	}
}
