/*
 * Returns the negation of IsJBuilderDocInstalled.getResult on a freshly made instance, so it is
 * true whenever that check reports false.
 */
package com.borland.integration.tools.launcher.state;

public class IsJBuilderDocChecked extends AbstractLauncherState {
    public IsJBuilderDocChecked() {}
    public boolean getResult() throws Exception{
        
        IsJBuilderDocInstalled installed = new IsJBuilderDocInstalled();
        return !installed.getResult();
    }
    

}
