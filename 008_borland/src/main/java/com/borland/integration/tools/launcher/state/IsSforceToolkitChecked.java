/*
 * Reports true exactly when IsSforceToolkitInstalled reports false.
 */
package com.borland.integration.tools.launcher.state;

public class IsSforceToolkitChecked extends AbstractLauncherState
{
    public boolean getResult() throws Exception
    {
        return !(new IsSforceToolkitInstalled().getResult());
    }
}
