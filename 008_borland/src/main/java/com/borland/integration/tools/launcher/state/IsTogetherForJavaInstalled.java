/*
 * Detects an installation from its Windows uninstall registry entry: getInstallDir reads the
 * InstallLocation value of that key, and getResult confirms that the uninstaller executable exists
 * in an Uninstall_Imperial subfolder of that location.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsTogetherForJavaInstalled extends AbstractLauncherState {

    private static final String TOGETHER_REGKEY =
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Together Edition for JBuilder";

    public IsTogetherForJavaInstalled() {
        super();
    }

    public boolean getResult() throws Exception {

        String installDirPath = getInstallDir();
        // A missing key (null) and a missing InstallLocation value (empty string) both count as
        // not installed.
        if (installDirPath == null || installDirPath.equals("")) {
            return false;
        } else {
            String uninstallExe = installDirPath + File.separator
                + "Uninstall_Imperial" + File.separator
                + "Uninstall Together Edition for JBuilder.exe";
            if (new File(uninstallExe).exists())
                return true;
            else
                return false;
        }
    }

    public String getInstallDir() throws Exception {
        WindowsRegistry windowsRegistry = new WindowsRegistry();
        if (windowsRegistry.keyExists(TOGETHER_REGKEY)) {
            // Trimming removes surrounding whitespace so that the later path join does not produce
            // a file name that cannot exist.
            return windowsRegistry.getValue(TOGETHER_REGKEY, "InstallLocation", false).trim();
        }
        else {
            return null;
        }
    }

}
