/*
 * Returns the inverse of IsBES_Visibroker5_2Installed, so it is true when no readme.html is found
 * under the registered path.
 */
package com.borland.integration.tools.launcher.state;

public class IsBES_Visibroker5_2Checked extends AbstractLauncherState {
    public IsBES_Visibroker5_2Checked() {}
    public boolean getResult() throws Exception{
        
        IsBES_Visibroker5_2Installed vbInstalled = new IsBES_Visibroker5_2Installed();
        return !vbInstalled.getResult();
    }
    

}
