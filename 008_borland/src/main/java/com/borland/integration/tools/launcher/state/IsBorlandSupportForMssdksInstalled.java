/*
 * Reports the C++BuilderX support for Microsoft SDKs as installed purely from the existence of its
 * Uninstall registry key. No values or files are checked.
 */
package com.borland.integration.tools.launcher.state;

public class IsBorlandSupportForMssdksInstalled extends AbstractLauncherState {

    private static final String MSSDKS_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Borland C++BuilderX Support for Microsoft (R) SDKs";
    
    public IsBorlandSupportForMssdksInstalled() {}

    public boolean getResult() throws Exception {
        
        WindowsRegistry reg = new WindowsRegistry();

        if (reg.keyExists(MSSDKS_REGKEY))
                    return true;
                else
                    return false;
    }
}
