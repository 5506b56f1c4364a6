// Stand-in for the Octane SDK's OctaneSdkException (Impinj, served by no registry).
package com.impinj.octane;

public class OctaneSdkException extends Exception {
    public OctaneSdkException(String message) {
        super(message);
    }
}
