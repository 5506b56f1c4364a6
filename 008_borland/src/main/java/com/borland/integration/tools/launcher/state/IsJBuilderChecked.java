package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsJBuilderChecked extends AbstractLauncherState {
    public IsJBuilderChecked() {}
    public boolean getResult() throws Exception{
        
        IsJBuilderInstalled jBuilderInstalled = new IsJBuilderInstalled();
        IsJBuilderStudioInstalled jBuilderStudioInstalled = new IsJBuilderStudioInstalled();
        
        boolean isJBuilderInstalled =   jBuilderInstalled.getResult() ||
                                        jBuilderStudioInstalled.getResult();
        
        // Check for correct JBuilder version, then determine if it's correct based on SKU
        if (isJBuilderInstalled) {
            // There may have been a previous installation.
            String desiredSku = getSku();
            
            // Only way we can get here with desiredSku being null is if
            // the config file is corrupted or the installer is corrupted.
            // This should be impossible.  Fails!
            if (desiredSku == null)
                return false;
            
            isJBuilderInstalled = true;
            String oldInstallDir = jBuilderInstalled.getInstallDir();
            File trialFile = new File(oldInstallDir + File.separator + "defaults" + File.separator + "trial.dat");
            boolean isTrial = trialFile.exists();
            File meSlipFile = new File(oldInstallDir + File.separator + "defaults" + File.separator + "me.slip");
            boolean isMeLicensed = meSlipFile.exists();
            boolean isStandAloneSku = jBuilderStudioInstalled.getResult();
            boolean canUpgrade = false;

            if (isMeLicensed) {
                if (isTrial) {
                    if (desiredSku.equals("ENTSTUDIO"))  
                        return true;
                    else if (desiredSku.equals("MOBSTUDIO"))
                        return true;
                    else if (desiredSku.equals("MOBSTUDIO_TRIAL"))
                        return false; 
                    else if (desiredSku.equals("JBX_MOBILE"))
                        return true;
                    // else if it's a standalone sku, fall through to return false.
                } else { // !isTrial
                    if (desiredSku.equals("ENTSTUDIO")) 
                        return true;
                    else if (desiredSku.equals("MOBSTUDIO")) 
                        return false;
                    else if (desiredSku.equals("MOBSTUDIO_TRIAL")) 
                        return false;
                    else if (desiredSku.equals("JBX_MOBILE"))
                        return false;
                    // else if it's a standalone sku, fall through to return false.
                }
            } else { // !isMeLicensed
                if (isStandAloneSku) {
                    if (isTrial) {
                        return false;
                    } else { // !isTrial
                        if (desiredSku.equals("ENTSTUDIO"))
                            return false;
                        else if (desiredSku.equals("MOBSTUDIO"))
                            return false;
                        else if (desiredSku.equals("MOBSTUDIO_TRIAL"))
                            return false;
                        else if (desiredSku.equals("JBX_MOBILE"))
                            return false;
                        // else if it's a standalone sku, fall through to return false.
                    }
                } else { // !isStandAloneSku
                    return false;
                }
            }
            
            return canUpgrade;
        }
        return !isJBuilderInstalled;
    }
}
