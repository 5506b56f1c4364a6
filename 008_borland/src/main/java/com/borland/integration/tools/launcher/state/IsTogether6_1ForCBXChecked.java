/*
 * Reports true exactly when IsTogether6_1ForCBXInstalled reports false.
 */
package com.borland.integration.tools.launcher.state;

public class IsTogether6_1ForCBXChecked extends AbstractLauncherState
{
	public boolean getResult() throws Exception
	{
		return !(new IsTogether6_1ForCBXInstalled().getResult());
	}
}
