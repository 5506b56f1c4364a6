// Stand-in for Eclipse's workspace type.
package org.eclipse.core.resources;

public interface IWorkspace {
}
