/*
 * Returns the inverse of IsCrystalReportsForJbuilderInstalled, so it is true when either required
 * JBuilder jar is missing.
 */
package com.borland.integration.tools.launcher.state;

public class IsCrystalReportsForJbuilderChecked extends AbstractLauncherState {
    public IsCrystalReportsForJbuilderChecked() {}
    public boolean getResult() throws Exception{
        
        IsCrystalReportsForJbuilderInstalled installed = new IsCrystalReportsForJbuilderInstalled();
        return !installed.getResult();
    }
    

}
