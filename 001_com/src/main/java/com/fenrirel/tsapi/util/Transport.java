package com.fenrirel.tsapi.util;

import com.fenrirel.tsapi.api.ServiceException;
import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.OptionValue;

import java.rmi.RemoteException;

public interface Transport {

    void register(OptionValue value);
    void reset();
    MessageSettings request(ElementOption action, ElementOption entity, String route, 
                            String reference, OptionValue[] additionalInfo) 
                            throws RemoteException, ServiceException;
}
