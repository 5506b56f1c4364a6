/*
 * Negates the Sun ONE adapter check, so true means appsrvSUNJB.jar was not found.
 */
package com.borland.integration.tools.launcher.state;

public class IsSunONEChecked extends AbstractLauncherState
{
	public boolean getResult() throws Exception{
		return !(new IsSunONEInstalled().getResult());
	}

}
