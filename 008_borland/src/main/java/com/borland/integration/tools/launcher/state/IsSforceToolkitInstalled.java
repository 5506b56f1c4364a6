/*
 * Detects the JBuilder toolkit for sforce through its Windows uninstall entry. getInstallDir reads
 * that entry's InstallLocation value, and getResult requires UninstallSforce/uninstaller.jar
 * beneath it.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsSforceToolkitInstalled extends AbstractLauncherState
{
    private static final String SFORCE_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\JBuilder Toolkit for sforce";
    
    public boolean getResult() throws Exception
    {
        String strRoot = this.getInstallDir();
        if(strRoot == null || strRoot.equals(""))
            return false;
        
        // Check for file that lets us know sforce is installed properly.
        String tempPath = strRoot + File.separator + "UninstallSforce" + File.separator + "uninstaller.jar";
        File temp = new File(tempPath);
        if(temp.exists()) return true;
        
        // If it doesn't exist, we don't know
        return false;
    }

    public String getInstallDir() throws Exception
    {
        WindowsRegistry registry = new WindowsRegistry();
        // A missing uninstall entry yields null, which getResult reports as not installed.
        if(registry.keyExists(SFORCE_REGKEY))
            return registry.getValue(SFORCE_REGKEY, "InstallLocation", false).trim();
        return null;
    }
	
}
