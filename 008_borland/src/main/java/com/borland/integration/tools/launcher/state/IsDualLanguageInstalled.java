/*
 * Reports the DualLanguage product as installed when its registry key gives a non-empty PathName
 * and bin/StudioW.exe exists under it. A missing key makes getInstallDir return null, which counts
 * as not installed.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsDualLanguageInstalled extends AbstractLauncherState {

    private static final String DUAL_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\DualLanguage";
    
    public IsDualLanguageInstalled() {}

    public boolean getResult() throws Exception {
        
        String installDir = getInstallDir();
        
        // Both null and empty directories return false, so an empty path is never turned into a
        // relative bin path.
        if (installDir == null || installDir.equals("")) return false;
        else {
            File f = new File(installDir + File.separator +
                "bin" + File.separator +
                "StudioW.exe");
            if (f.exists()) return true;
            else return false;
        }
    }
    public String getInstallDir() throws Exception {
        WindowsRegistry reg = new WindowsRegistry();

        if (reg.keyExists(DUAL_REGKEY)) {
            return reg.getValue(DUAL_REGKEY, "PathName", false).trim();
        }
        else return null;    
    }
}
