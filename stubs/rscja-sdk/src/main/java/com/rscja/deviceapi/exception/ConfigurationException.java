// Stand-in for the Chainway (rscja) SDK's ConfigurationException (served by no registry).
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
