// Stand-in for Eclipse's resources plug-in: hands out the one workspace of this process.
package org.eclipse.core.resources;

public final class ResourcesPlugin {

	private static final IWorkspace WORKSPACE = new IWorkspace() {
	};

	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		return WORKSPACE;
	}
}
