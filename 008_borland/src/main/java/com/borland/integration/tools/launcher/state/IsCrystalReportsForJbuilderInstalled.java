/*
 * Reports Crystal Reports for JBuilder as installed when the JBuilder 10.0 registry key gives a
 * non-empty PathName. Both lib/jbuilder.jar and lib/ext/CrystalJBuilder.jar must also exist under
 * that directory. getInstallDir supplies the directory, or null if the key is absent.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsCrystalReportsForJbuilderInstalled extends AbstractLauncherState {

    private static final String JBUILDER_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\10.0";
    
    public IsCrystalReportsForJbuilderInstalled() {}

    public boolean getResult() throws Exception {
        
        String installDir = getInstallDir();
        
        if (installDir == null || installDir.equals("")) return false;
        else {
            File f = new File(installDir + File.separator +
                "lib" + File.separator +
                "jbuilder.jar");
            
            // jbuilder.jar is checked first, so the Crystal jar is looked for only in a real
            // JBuilder folder. For example, if lib/jbuilder.jar is present but
            // lib/ext/CrystalJBuilder.jar is missing, the result is false.
            if (f.exists()) {
                f = new File(installDir + File.separator +
                             "lib" + File.separator +
                             "ext" + File.separator +
                             "CrystalJBuilder.jar");
                if (f.exists()) return true;
                else return false;
            } else return false;
        }
    }
    public String getInstallDir() throws Exception {
        WindowsRegistry reg = new WindowsRegistry();

        if (reg.keyExists(JBUILDER_REGKEY)) {
            // Trimmed so that whitespace in the registry value does not end up in the built jar
            // paths.
            return reg.getValue(JBUILDER_REGKEY, "PathName", false).trim();
        }
        else return null;    
    }
}
