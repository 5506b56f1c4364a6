/*
 * Reports C++BuilderX 1.5 as installed when its registry key gives a non-empty PathName and
 * lib/cbuilder.jar exists there. getResult gets that directory from getInstallDir, which returns
 * null when the key is missing.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsCbuilderX1_5Installed extends AbstractLauncherState {

    private static final String CBUILDER_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\C++BuilderX\\1.5";
    
    public IsCbuilderX1_5Installed() {}

    public boolean getResult() throws Exception {
        
        String installDir = getInstallDir();
        
        // Both a missing key (null) and an empty PathName give false before any file is checked.
        if (installDir == null || installDir.equals("")) return false;
        else {
            File f = new File(installDir + File.separator +
                "lib" + File.separator +
                "cbuilder.jar");
            if (f.exists()) return true;
            else return false;
        }
    }
    public String getInstallDir() throws Exception {
        WindowsRegistry reg = new WindowsRegistry();

        if (reg.keyExists(CBUILDER_REGKEY)) {
            // Trimmed because the value is joined directly with the separator and
            // lib/cbuilder.jar.
            return reg.getValue(CBUILDER_REGKEY, "PathName", false).trim();
        }
        else return null;    
    }
}
