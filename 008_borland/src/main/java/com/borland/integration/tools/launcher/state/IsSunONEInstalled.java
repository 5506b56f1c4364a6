package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsSunONEInstalled extends AbstractLauncherState
{
    
    public boolean getResult() throws Exception
    {
        String strRoot = this.getInstallDir();
        if(strRoot == null || strRoot.equals(""))
            return false;
        
        // Check for file that lets us know that the j2eeAdapter is installed properly.
        String tempPath = strRoot + File.separator + "lib" + File.separator + "ext" + File.separator + "appsrvSUNJB.jar";
        File temp = new File(tempPath);
        if(temp.exists()) return true;
        
        // If it doesn't exist, we don't know
        return false;
    }

    // Uses the JBuilder install directory, falling back to JBuilder Studio.
    public String getInstallDir() throws Exception
    {
        IsJBuilderInstalled jbState = new IsJBuilderInstalled();
        if(jbState.getInstallDir() == null)
            return new IsJBuilderStudioInstalled().getInstallDir();
        else
            return jbState.getInstallDir(); 
    }
}
