/*
 * Decides whether InterBase 7.1 is installed in three steps. The CurrentVersion registry key must
 * exist, and its Version value must start with WI-V7.1 after trimming. Finally, bin/ibserver.exe
 * must exist under the RootDirectory value, which getInstallDir reads from the same key.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class Interbase7_1Installed extends AbstractLauncherState {

    private static final String INTERBASE_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\InterBase\\CurrentVersion";
    
    public Interbase7_1Installed() {}

    public boolean getResult() throws Exception {
        
        WindowsRegistry reg = new WindowsRegistry();

        if (reg.keyExists(INTERBASE_REGKEY)) {
            // This value is read only after keyExists has succeeded. A null value here would make
            // the trim below throw NullPointerException.
            String versionVal = reg.getValue(INTERBASE_REGKEY, "Version", false);
            //checking for Interbase 7.1 version string
            if (versionVal.trim().startsWith("WI-V7.1")) {
                String path = getInstallDir();
                // An empty RootDirectory counts as not installed, so the check never probes a
                // relative bin path.
                if (path == null || path.equals("")) 
                    return false;
                else {
                    // For example, a RootDirectory of C:\IB yields C:\IB\bin\ibserver.exe on
                    // Windows.
                    path = path +File.separator + "bin" + File.separator + "ibserver.exe";
                    File f = new File(path);
                    if (f.exists()) return true;
                    else return false;

                }
            }
            else return false;
        }
        else return false;
    }
    /**
     * returns the installation dir for Interbase 7.1
     * @return installation directory path
     */
    public String getInstallDir() throws Exception {
        WindowsRegistry reg = new WindowsRegistry();
        
        if (reg.keyExists(INTERBASE_REGKEY)) {
            // The value is trimmed so that stray whitespace does not break the path that getResult
            // builds from it.
            return reg.getValue(INTERBASE_REGKEY, "RootDirectory", false).trim();
        }else return null;
    }
}
