/*
 * Reports the Intel tool set as installed only when four HKEY_LOCAL_MACHINE keys all exist: the
 * C++ compiler, VTune 6.0, and two Uninstall entries named by product code.
 */
package com.borland.integration.tools.launcher.state;

public class IntelInstalled extends AbstractLauncherState {

    private static final String COMPILER_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Intel\\Compilers\\C++";
    private static final String VTUNE_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Intel Corporation\\VTune(TM) Performance Environment\\6.0";
    /**
     * Found under the Uninstall branch by product code rather than by a vendor path.
     */
    private static final String MKL_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{8C103BF5-CD47-47E6-80D5-B332E141C96E}";
    private static final String IPP_REGKEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{3a6B854B-9A4F-4A19-881B-E1B2EB0E27E7}";
    
    public IntelInstalled() {}

    public boolean getResult() throws Exception {
        
        WindowsRegistry reg = new WindowsRegistry();

        int count = 0;
        // The nested checks stop at the first missing key, so the result is true only when all
        // four exist. For example, if the compiler and VTune keys are present but the MKL key is
        // absent, the method returns false without looking up the IPP key.
        if (reg.keyExists(COMPILER_REGKEY))
            if (reg.keyExists(VTUNE_REGKEY))
                if (reg.keyExists(MKL_REGKEY))
                    if (reg.keyExists(IPP_REGKEY))
                        return true;
                    else
                        return false;
                else
                    return false;
            else
                return false;
        else
            return false;
    }
}
