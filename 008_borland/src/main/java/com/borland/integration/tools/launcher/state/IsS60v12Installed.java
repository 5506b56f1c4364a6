/*
 * Detects the Series 60 SDK 1.2 by the existence of its registry key alone. No value is read and
 * no file is tested, so any remaining key counts as installed.
 */
package com.borland.integration.tools.launcher.state;

public class IsS60v12Installed extends AbstractLauncherState
{
    private static final String S60V12_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Symbian\\Series 60\\Series 60 SDK 1.2 for Symbian OS Supporting Borland C++BuilderX Mobile Edition";
    
    // Only checks for the registry key.
    public boolean getResult() throws Exception
    {
        WindowsRegistry registry = new WindowsRegistry();
        if(registry.keyExists(S60V12_REGKEY))
            return true;
        return false;    
    }
}
