/*
 * Returns the inverse of IsDualLanguageInstalled, so it is true when StudioW.exe is not found
 * under the registered path.
 */
package com.borland.integration.tools.launcher.state;

public class IsDualLanguageChecked extends AbstractLauncherState {
    public IsDualLanguageChecked() {}
    public boolean getResult() throws Exception{
        
        IsDualLanguageInstalled installed = new IsDualLanguageInstalled();
        return !installed.getResult();
    }
    

}
