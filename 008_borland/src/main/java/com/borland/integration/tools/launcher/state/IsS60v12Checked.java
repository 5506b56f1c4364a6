/*
 * Reports true exactly when the Series 60 SDK 1.2 registry key is absent.
 */
package com.borland.integration.tools.launcher.state;

public class IsS60v12Checked extends AbstractLauncherState
{
    public boolean getResult() throws Exception
    {
        return !(new IsS60v12Installed().getResult());
    }
}
