/*
 * Detects StarTeam 5.2 Personal by reading the Path value of its Starbase Server 5.2 registry key
 * and confirming that this path exists on disk.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsStarteam5_2PersonalInstalled extends AbstractLauncherState{

    private static final String STP52_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Starbase\\Starbase Server\\5.2";

    public boolean getResult() throws Exception
    {
        WindowsRegistry registry = new WindowsRegistry();
        if(registry.keyExists(STP52_REGKEY)){
            // The trimmed Path itself is tested, not a file inside it, so either a directory or a
            // file satisfies exists().
            String path= registry.getValue(STP52_REGKEY, "Path", false).trim();
            File temp = new File(path);
            if(temp.exists()) return true;
        }
        return false;
    }
}
