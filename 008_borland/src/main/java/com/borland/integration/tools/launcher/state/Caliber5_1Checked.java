/*
 * Returns the inverse of Caliber5_1Installed, so it is true when the CaliberRM 5.1 registry key is
 * absent.
 */
package com.borland.integration.tools.launcher.state;

public class Caliber5_1Checked extends AbstractLauncherState {
    public Caliber5_1Checked() {}
    public boolean getResult() throws Exception{
        
        Caliber5_1Installed installed = new Caliber5_1Installed();
        return !installed.getResult();
    }
    

}
