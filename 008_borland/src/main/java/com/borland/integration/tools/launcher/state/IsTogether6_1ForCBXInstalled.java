/*
 * Tells whether a tool is installed in two steps: getInstallDir reads the Home value of a fixed
 * HKEY_LOCAL_MACHINE key through WindowsRegistry, and getResult checks that bin\Together.exe
 * exists under that directory.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsTogether6_1ForCBXInstalled extends AbstractLauncherState {

    private static final String TOGETHER_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\Together\\6.1\\CB";

    public IsTogether6_1ForCBXInstalled() {
        super();
    }

    public boolean getResult() throws Exception {

        String installDir = getInstallDir();
        // Null means the key is absent, and an empty string means the Home value is missing,
        // because getValue returns "" when required is false.
        if (installDir == null || installDir.equals("")) {
            return false;
        } else {
            String togetherExe = installDir + File.separator + "bin" + File.separator + "Together.exe";
            if (new File(togetherExe).exists())
                return true;
            else
                return false;
        }
    }

    public String getInstallDir() throws Exception {
        WindowsRegistry windowsRegistry = new WindowsRegistry();
        if (windowsRegistry.keyExists(TOGETHER_REGKEY)) {
            return windowsRegistry.getValue(TOGETHER_REGKEY, "Home", false).trim();
        } else {
            return null;
        }
    }
}
