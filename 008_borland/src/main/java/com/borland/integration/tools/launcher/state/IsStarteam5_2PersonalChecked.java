/*
 * Reports true exactly when the StarTeam 5.2 Personal check reports false; its exceptions
 * propagate.
 */
package com.borland.integration.tools.launcher.state;

public class IsStarteam5_2PersonalChecked extends AbstractLauncherState{

    public boolean getResult() throws Exception
    {
        return !(new IsStarteam5_2PersonalInstalled().getResult());
    }
}
