// Stand-in for Eclipse's plug-in descriptor, which the host hands to a plug-in's constructor.
package org.eclipse.core.runtime;

public interface IPluginDescriptor {
}
