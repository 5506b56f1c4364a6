/*
 * Returns the inverse of IsBorlandSupportForMssdksInstalled, so it is true when the SDK-support
 * Uninstall registry key is missing.
 */
package com.borland.integration.tools.launcher.state;

public class IsBorlandSupportForMssdksChecked extends AbstractLauncherState {
    public IsBorlandSupportForMssdksChecked() {}
    public boolean getResult() throws Exception{
        
        IsBorlandSupportForMssdksInstalled installed = new IsBorlandSupportForMssdksInstalled();
        return !installed.getResult();
    }
    

}
