// Stand-in for LLRPConnectionConfig of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class LLRPConnectionConfig {
    public final SecureMode SecureModeConfig = new SecureMode();
    private String hostServerIP;
    private int port;
    private boolean client;

    public String getHostServerIP() {
        return hostServerIP;
    }

    public void setHostServerIP(String hostServerIP) {
        this.hostServerIP = hostServerIP;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isClient() {
        return client;
    }

    public void setClient(boolean client) {
        this.client = client;
    }

    public static class SecureMode {
        private boolean secure;
        private boolean validatePeerInSecureMode;

        public boolean isSecure() {
            return secure;
        }

        public void setSecureMode(boolean secure) {
            this.secure = secure;
        }

        public boolean isValidatePeerInSecureMode() {
            return validatePeerInSecureMode;
        }

        public void setValidatePeer(boolean validatePeerInSecureMode) {
            this.validatePeerInSecureMode = validatePeerInSecureMode;
        }
    }
}
