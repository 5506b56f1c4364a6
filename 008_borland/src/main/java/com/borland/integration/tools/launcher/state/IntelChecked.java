/*
 * Returns the inverse of IntelInstalled, so it is true unless all four Intel registry keys are
 * present.
 */
package com.borland.integration.tools.launcher.state;

public class IntelChecked extends AbstractLauncherState {
    public IntelChecked() {}
    public boolean getResult() throws Exception{
        
        IntelInstalled installed = new IntelInstalled();
        return !installed.getResult();
    }
    

}
