/*
 * Reports VisiBroker 5.2 as installed when getInstallDir yields a non-empty PathName from its
 * registry key and readme.html exists directly in that folder.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsBES_Visibroker5_2Installed extends AbstractLauncherState {

    private static final String VB_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\Enterprise\\VisiBroker\\5.2";
    
    public IsBES_Visibroker5_2Installed() {}

    public boolean getResult() throws Exception {
        
        String path = getInstallDir();
        // Both null (key missing) and an empty PathName mean not installed.
        if (path == null || path.equals(""))
            return false;
        else {
            path = path + File.separator + "readme.html";
            File f = new File(path);
            if (f.exists()) return true;
            else return false;
        }
    }

    /**
     * returns the installation directory for BES Visibroker 5.2
     * @return installation directory path
     */
    public String getInstallDir() throws Exception {
        WindowsRegistry reg = new WindowsRegistry();
        
        if (reg.keyExists(VB_REGKEY)) {
            // Trimmed before getResult appends the file separator and readme.html.
            return reg.getValue(VB_REGKEY, "PathName", false).trim();
        }else return null;
    }
}
