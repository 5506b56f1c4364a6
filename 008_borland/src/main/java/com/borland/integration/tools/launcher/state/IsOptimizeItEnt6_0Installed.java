package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsOptimizeItEnt6_0Installed extends AbstractLauncherState
{
    private static final String OPTIMIZEIT_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\OptimizeitESuite\\6.0";
    
    public boolean getResult() throws Exception
    {
        String strRoot = this.getInstallDir();
        if(strRoot == null || strRoot.equals(""))
            return false;
        
        // Check for file that lets us know OptimizeIt 6.0 Enterprise Suite is installed properly.
        String tempPath = strRoot + File.separator + "CCoverage.exe";
        File temp = new File(tempPath);
        if(temp.exists()) return true;
        
        // If it doesn't exist, we don't know
        return false;
    }

    public String getInstallDir() throws Exception
    {
        WindowsRegistry registry = new WindowsRegistry();
        if(registry.keyExists(OPTIMIZEIT_REGKEY))
            return registry.getValue(OPTIMIZEIT_REGKEY, "PathName", false).trim();
        return null;
    }
}
