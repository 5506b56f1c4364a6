/*
 * Returns the inverse of Interbase7_1Installed, so it is true whenever that three-step check
 * fails.
 */
package com.borland.integration.tools.launcher.state;

public class Interbase7_1Checked extends AbstractLauncherState {
    public Interbase7_1Checked() {}
    public boolean getResult() throws Exception{
        
        Interbase7_1Installed ib7 = new Interbase7_1Installed();
        return !ib7.getResult();
    }
    

}
