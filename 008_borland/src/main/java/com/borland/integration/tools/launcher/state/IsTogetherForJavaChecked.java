package com.borland.integration.tools.launcher.state;

public class IsTogetherForJavaChecked extends AbstractLauncherState {

    public IsTogetherForJavaChecked() {
        super();
    }

    /**
     * <p>Checked when Together for Java is not installed yet.</p>
     */
    public boolean getResult() throws Exception {
        return ! (new IsTogetherForJavaInstalled()).getResult();
    }

}
