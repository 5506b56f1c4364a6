package com.obnero.deploy.authentication;

/**
 * A user name and password that a client sends to the deploy server.
 */
public class ClientUsernamePassword {

    protected String user;
    protected String password;
    protected boolean allowEditor;

    public void setData(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Whether a dialog may ask for missing credentials; the command line tools say no.
     */
    public void setAllowEditor(boolean allowEditor) {
        this.allowEditor = allowEditor;
    }

    /**
     * The credentials as "user:password", as HTTP basic authentication sends them.
     */
    public Object getAuthenticationInfo() {
        return (user == null ? "" : user) + ":" + (password == null ? "" : password);
    }
}
