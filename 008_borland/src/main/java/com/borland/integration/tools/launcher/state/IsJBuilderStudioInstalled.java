/*
 * Checks for JBuilder registered under the Studio Java 7.0 registry key. getInstallDir reads that
 * key's PathName on Windows hosts only, and getResult requires lib/jbuilder.jar under that root.
 * IsS60CWizInstalled and IsSunONEInstalled fall back to this directory when the plain JBuilder
 * lookup returns null.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsJBuilderStudioInstalled extends AbstractLauncherState
{
    private static final String JBUILDER_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\Studio\\Java\\7.0";
    
    public boolean getResult() throws Exception
    {
        String strRoot = this.getInstallDir();
        if(strRoot == null || strRoot.equals(""))
            return false;
        
        // Check for file that lets us know JBuilder is installed properly.
        String tempPath = strRoot + File.separator + "lib" + File.separator + "jbuilder.jar";
        File temp = new File(tempPath);
        if(temp.exists()) return true;
        
        // If it doesn't exist, we don't know
        return false;
    }

    public String getInstallDir() throws Exception
    {
        // Non-Windows hosts get null, which getResult turns into false.
        if( System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0 )
        {
            WindowsRegistry registry = new WindowsRegistry();
            if(registry.keyExists(JBUILDER_REGKEY))
                return registry.getValue(JBUILDER_REGKEY, "PathName", false).trim();
        }
        return null;
    }
}
