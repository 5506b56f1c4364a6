/*
 * Detects the Series 60 2.0 SDK purely by whether its registry key exists. No install directory or
 * file is examined.
 */
package com.borland.integration.tools.launcher.state;

public class IsS60v20Installed extends AbstractLauncherState
{
    private static final String S60V20_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Symbian\\Series 60\\2.0 SDK for Symbian OS";
 
    public boolean getResult() throws Exception
    {
        WindowsRegistry registry = new WindowsRegistry();
        if(registry.keyExists(S60V20_REGKEY))
            return true;
        return false;    
    }
}
