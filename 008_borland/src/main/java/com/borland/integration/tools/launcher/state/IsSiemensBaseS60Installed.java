/*
 * Detects the Siemens Mobility Toolkit for the SX1 solely by whether its registry key exists.
 * Nothing on disk is checked, and any exception from the registry wrapper propagates to the
 * caller.
 */
package com.borland.integration.tools.launcher.state;

public class IsSiemensBaseS60Installed extends AbstractLauncherState{
    
    private static final String SMTK_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Siemens Mobile Phones\\Siemens Mobility Toolkit for Symbian OS and Series 60\\SMTK For Siemens SX1";

    // Only checks for the registry key.
    public boolean getResult() throws Exception {
        WindowsRegistry registry = new WindowsRegistry();
        if(registry.keyExists(SMTK_REGKEY))
            return true;
        return false; 
    }
    
    
}
