/*
 * Reports CaliberRM 5.1 as installed purely from the existence of its registry key under
 * HKEY_LOCAL_MACHINE. No values or files are read.
 */
package com.borland.integration.tools.launcher.state;

public class Caliber5_1Installed extends AbstractLauncherState {

    private static final String CALIBER_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\CaliberRM\\5.1";
    
    public Caliber5_1Installed() {}

    public boolean getResult() throws Exception {
        
        WindowsRegistry reg = new WindowsRegistry();

        if (reg.keyExists(CALIBER_REGKEY))
            return true;
        else
            return false;
    }
}
