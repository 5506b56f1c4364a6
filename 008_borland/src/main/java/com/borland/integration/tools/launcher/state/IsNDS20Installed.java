/*
 * Detects the Nokia Developer's Suite for J2ME by reading the home value of its registry key as
 * the install root and requiring ndsobex.dll directly inside that root. A missing key, a blank
 * value or an absent file all give false.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsNDS20Installed extends AbstractLauncherState
{
    private static final String NDS20_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Nokia\\Nokia Developer's Suite for J2ME";
    
    public boolean getResult() throws Exception
    {
        String strRoot = this.getInstallDir();
        if(strRoot == null || strRoot.equals(""))
            return false;
        
        // Check for file that lets us know NDS 2.0 is installed properly.
        String tempPath = strRoot + File.separator + "ndsobex.dll";
        File temp = new File(tempPath);
        if(temp.exists()) return true;
        
        // If it doesn't exist, we don't know
        return false;
    }

    public String getInstallDir() throws Exception
    {
        WindowsRegistry registry = new WindowsRegistry();
        // The value name read here is home, not PathName as in the JBuilder checks.
        if(registry.keyExists(NDS20_REGKEY))
            return registry.getValue(NDS20_REGKEY, "home", false).trim();
        return null;
    }
}
