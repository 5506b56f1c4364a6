package com.borland.integration.tools.launcher.state;

import java.io.File;

public class IsCbuilderX1_5Checked extends AbstractLauncherState {
    public IsCbuilderX1_5Checked() {}
    public boolean getResult() throws Exception{
        
        IsCbuilderX1_5Installed cbuilderInstalled = new IsCbuilderX1_5Installed();
        boolean isCbuilderInstalled = cbuilderInstalled.getResult();
        
        // Check for correct CBuilder version, then determine if it's correct based on SKU
        if (isCbuilderInstalled) {
            // There may have been a previous installation.
            String desiredSku = getSku();
            
            // Only way we can get here with desiredSku being null is if
            // the config file is corrupted or the installer is corrupted.
            // This should be impossible.  Fails!
            if (desiredSku == null)
                return false;
            
            isCbuilderInstalled = true;
            String oldInstallDir = cbuilderInstalled.getInstallDir();
            File trialFile = new File(oldInstallDir + File.separator + "defaults" + File.separator + "trial.dat");
            boolean isTrial = trialFile.exists();
            File mobSlipFile = new File(oldInstallDir + File.separator + "defaults" + File.separator + "cbmob.slip");
            boolean isMobLicensed = mobSlipFile.exists();
            File entSlipFile = new File(oldInstallDir + File.separator + "defaults" + File.separator + "cbents.slip");
            boolean isEntLicensed = entSlipFile.exists();
            boolean canUpgrade = false;

            if (isMobLicensed) {
                if (isTrial) {
                    if (desiredSku.equals("ENTSTUDIO"))
                        return true;
                    else if (desiredSku.equals("MOBSTUDIO") || desiredSku.equals("MOBILE"))
                        return true;
                    else if (desiredSku.equals("MOBSTUDIO_TRIAL"))
                        return false;
                    //else if it's a standalone sku, fall through to return false.
                } else { // !isTrial
                    if (desiredSku.equals("ENTSTUDIO"))
                        return true;
                    else if (desiredSku.equals("MOBSTUDIO") || desiredSku.equals("MOBILE"))
                        return false;
                    else if (desiredSku.equals("MOBSTUDIO_TRIAL"))
                        return false;
                    //else if it's a standalone sku, fall through to return false.
                }
            }
            else { // !isMobLicensed

                if (isEntLicensed) {
                    if (isTrial) {
                        return false;
                    } else { // !isTrial
                        if (desiredSku.equals("ENTSTUDIO"))
                            return false;
                        else if (desiredSku.equals("MOBSTUDIO") || desiredSku.equals("MOBILE"))
                            return false;
                        else if (desiredSku.equals("MOBSTUDIO_TRIAL"))
                            return false;
                        //else if it's a standalone sku, fall through to return false.
                    }
                } else { // !isEntLicensed
                    return false;
                }
            }
            
            return canUpgrade;
        }
        return !isCbuilderInstalled;
    }
}
