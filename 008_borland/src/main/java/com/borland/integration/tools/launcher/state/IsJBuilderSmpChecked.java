/*
 * Reports true exactly when the default version 11 JBuilder samples check finds nothing.
 */
package com.borland.integration.tools.launcher.state;

public class IsJBuilderSmpChecked extends AbstractLauncherState{
    public boolean getResult() throws Exception{
        return !(new IsJBuilderSmpInstalled().getResult());
    }
    
}
