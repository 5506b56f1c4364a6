/*
 * Reports true exactly when the Nokia Developer's Suite check finds nothing.
 */
package com.borland.integration.tools.launcher.state;

public class IsNDS20Checked extends AbstractLauncherState
{
    public boolean getResult() throws Exception
    {
        return !(new IsNDS20Installed().getResult());
    }
}
