/*
 * Counts the application as installed whenever its fixed HKEY_CURRENT_USER key exists. No value or
 * file is checked, and registry errors propagate.
 */
package com.borland.integration.tools.launcher.state;

public class Xmlspy2004EntInstalled extends AbstractLauncherState {
    private static final String XMLSPY_REGKEY =
        "HKEY_CURRENT_USER\\Software\\Altova\\XML Spy";

    public Xmlspy2004EntInstalled() {
        super();
    }

    public boolean getResult() throws Exception {
        WindowsRegistry windowsRegistry = new WindowsRegistry();
        if (windowsRegistry.keyExists(XMLSPY_REGKEY))
            return true;
        else
            return false;
    }

}
