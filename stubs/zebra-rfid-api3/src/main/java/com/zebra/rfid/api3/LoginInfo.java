// Stand-in for LoginInfo of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class LoginInfo {
    private String hostName;
    private String userName;
    private String password;
    private SECURE_MODE secureMode = SECURE_MODE.HTTP;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public SECURE_MODE getSecureMode() {
        return secureMode;
    }

    public void setSecureMode(SECURE_MODE secureMode) {
        this.secureMode = secureMode;
    }

    private boolean forceLogin;

    public boolean getForceLogin() {
        return forceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }
}
