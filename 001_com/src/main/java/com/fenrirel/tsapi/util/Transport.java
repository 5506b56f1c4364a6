/*
 * Declares a contract that collects option values, flushes them, and invokes an action on an
 * entity over a route, returning message settings or failing with remote or service errors.
 */
package com.fenrirel.tsapi.util;

import com.fenrirel.tsapi.api.ServiceException;
import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.OptionValue;

import java.rmi.RemoteException;

public interface Transport {

    void addOption(OptionValue value);
    void flush();
    MessageSettings invoke(ElementOption action, ElementOption entity, String route, 
                            String reference, OptionValue[] additionalInfo) 
                            throws RemoteException, ServiceException;
}
