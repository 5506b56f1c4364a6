/*
 * Decides whether a JBuilder release is installed on Windows. The version string selects a
 * registry key, getInstallDir reads its PathName value as the root, and getResult confirms that
 * lib/jbuilder.jar exists under that root. IsS60CWizInstalled and IsSunONEInstalled call
 * getInstallDir on a default instance to locate the JBuilder home. Versions 6 through 12 are
 * recognised, and the no-argument constructor checks 11.
 */
package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsJBuilderInstalled extends AbstractLauncherState
{
    private String versionToCheck;
    
    private static final String JBUILDER_REGKEY_6 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\6.0";
    private static final String JBUILDER_REGKEY_7 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\7.0";
    private static final String JBUILDER_REGKEY_8 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\8.0";
    private static final String JBUILDER_REGKEY_9 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\9.0";
    private static final String JBUILDER_REGKEY_10 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\10.0";
    private static final String JBUILDER_REGKEY_11 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\11.0";
    private static final String JBUILDER_REGKEY_12 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\12.0";
    
    /**
     * Set by setRegKey from both constructors. It is empty when the version string is not one of
     * the seven recognised values.
     */
    private String JBUILDER_REGKEY;
    
    public IsJBuilderInstalled(String versionToCheck)
    {
        this.versionToCheck = versionToCheck;
        this.setRegKey(this.versionToCheck);
    }

    public IsJBuilderInstalled()
    {
		this.versionToCheck = "11";
		this.setRegKey(versionToCheck);
    }
    
    /**
     * Uses exact string comparison: "12" selects the 12.0 key, while "12.0" falls through to the
     * empty key. A null input throws NullPointerException.
     */
    public void setRegKey(String versionToCheck){
        if (versionToCheck.equals("12")){
            JBUILDER_REGKEY = JBUILDER_REGKEY_12;
        }else if (versionToCheck.equals("11")){
            JBUILDER_REGKEY = JBUILDER_REGKEY_11;
        }else if (versionToCheck.equals("10")){
            JBUILDER_REGKEY = JBUILDER_REGKEY_10;
        }else if (versionToCheck.equals("9")){
            JBUILDER_REGKEY = JBUILDER_REGKEY_9;
        }else if (versionToCheck.equals("8")){
            JBUILDER_REGKEY = JBUILDER_REGKEY_8;
        }else if (versionToCheck.equals("7")){
            JBUILDER_REGKEY = JBUILDER_REGKEY_7;
        }else if (versionToCheck.equals("6")){
            JBUILDER_REGKEY = JBUILDER_REGKEY_6;
        }else{
            JBUILDER_REGKEY = "";
        }
    }
    
    public boolean getResult() throws Exception
    {
        String strRoot = this.getInstallDir();
        // Null means the host is not Windows or the key is absent. An empty string means the
        // PathName value was blank after trimming.
        if(strRoot == null || strRoot.equals(""))
            return false;
        
        // Check for file that lets us know JBuilder is installed properly.
        String tempPath = strRoot + File.separator + "lib" + File.separator + "jbuilder.jar";
        // Only existence is tested, so for root D:\JB the check passes if D:\JB\lib\jbuilder.jar
        // is present as either a file or a directory.
        File temp = new File(tempPath);
        if(temp.exists()) return true;
        
        // If it doesn't exist, we don't know
        return false;
    }

    public String getInstallDir() throws Exception
    {
        // The registry is consulted only when os.name contains "windows" in any letter case, as in
        // "Windows XP". On other hosts the method returns null, so getResult reports false.
        if( System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0 )
        {
            WindowsRegistry registry = new WindowsRegistry();
            if(registry.keyExists(JBUILDER_REGKEY))
                return registry.getValue(JBUILDER_REGKEY, "PathName", false).trim();
        }
        return null;
    }
}
