// Stand-in for the Chainway (rscja) SDK's ConnectionStatus (served by no registry).
package com.rscja.deviceapi.interfaces;

public enum ConnectionStatus {
    CONNECTED, CONNECTING, DISCONNECTED
}
