/*
 * getInstallDir reads InstallationDirectory from a fixed HKEY_CURRENT_USER setup key, and
 * getResult reports installed only when XMLSPY.exe exists directly in that directory.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class Xmlspy5_0BorlandEdInstalled extends AbstractLauncherState {
    private static final String XMLSPY_REGKEY =
        "HKEY_CURRENT_USER\\Software\\Altova\\XML Spy\\Setup";

    public Xmlspy5_0BorlandEdInstalled() {
        super();
    }

    public boolean getResult() throws Exception {

        String installDirPath = getInstallDir();
        // Null comes from a missing key, and an empty string from a missing InstallationDirectory
        // value.
        if (installDirPath == null || installDirPath.equals("")) {
            return false;
        } else {
            // Example: a directory of D:\Apps gives D:\Apps\XMLSPY.exe, with no bin subfolder in
            // between.
            String uninstallExe = installDirPath + File.separator + "XMLSPY.exe";
            if (new File(uninstallExe).exists())
                return true;
            else
                return false;
        }
    }

    public String getInstallDir() throws Exception {
        WindowsRegistry windowsRegistry = new WindowsRegistry();
        if (windowsRegistry.keyExists(XMLSPY_REGKEY)) {
            return windowsRegistry.getValue(XMLSPY_REGKEY, "InstallationDirectory", false).trim();
        } else {
            return null;
        }
    }

}
