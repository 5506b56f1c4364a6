/*
 * Reports true exactly when the OptimizeIt Enterprise Suite 6.0 check finds nothing; its
 * exceptions propagate.
 */
package com.borland.integration.tools.launcher.state;

public class IsOptimizeitChecked extends AbstractLauncherState{
    public boolean getResult() throws Exception
    {
       return !(new IsOptimizeItEnt6_0Installed().getResult());
     
    }
}
