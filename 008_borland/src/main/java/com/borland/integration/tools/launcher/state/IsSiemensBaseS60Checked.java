/*
 * Reports true exactly when the Siemens SX1 toolkit registry key is absent.
 */
package com.borland.integration.tools.launcher.state;

public class IsSiemensBaseS60Checked extends AbstractLauncherState{
    public boolean getResult() throws Exception
    {
        return !(new IsSiemensBaseS60Installed().getResult());
    }
}
