/*
 * Negates the Series 60 component wizard check, so true means the wizard is absent.
 */
package com.borland.integration.tools.launcher.state;

public class IsS60CWizChecked extends AbstractLauncherState{
    public boolean getResult() throws Exception
    {
        return !new IsS60CWizInstalled().getResult();
    }
}
