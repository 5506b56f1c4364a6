/*
 * Returns the negation of the matching installed check, true only when that registry key is
 * absent.
 */
package com.borland.integration.tools.launcher.state;

public class Xmlspy2004EntChecked extends AbstractLauncherState {

    public Xmlspy2004EntChecked() {
        super();
    }

    public boolean getResult() throws Exception {
        return ! (new Xmlspy2004EntInstalled()).getResult();
    }
}
