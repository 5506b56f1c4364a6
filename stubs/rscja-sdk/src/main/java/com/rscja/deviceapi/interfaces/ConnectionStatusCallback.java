// Stand-in for the Chainway (rscja) SDK's ConnectionStatusCallback (served by no registry): told of
// each change of the connection status.
package com.rscja.deviceapi.interfaces;

public interface ConnectionStatusCallback<T> {
    void getStatus(ConnectionStatus status, T device);
}
