/*
 * Returns the negation of the matching installed check, so it is true when the executable is not
 * found.
 */
package com.borland.integration.tools.launcher.state;

public class Xmlspy5_0BorlandEdChecked extends AbstractLauncherState {

    public Xmlspy5_0BorlandEdChecked() {
        super();
    }

    public boolean getResult() throws Exception {
        return ! (new Xmlspy5_0BorlandEdInstalled()).getResult();
    }

}
