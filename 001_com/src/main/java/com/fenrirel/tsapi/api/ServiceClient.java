package com.fenrirel.tsapi.api;

import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.OptionValue;
import com.fenrirel.tsapi.api.redirect.RedirectMode;
import com.fenrirel.tsapi.axis.AxisSoapClient;
import com.fenrirel.tsapi.util.Transport;
import samurai.remoteio.SessionRegistry;
import samurai.remoteio.riot.RiotServer;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Vector;

public class ServiceClient {

    private String endpoint;
    private Transport transport;
    private Vector options;
    private SessionRegistry redirectHandler = null;

    /**
     * Connects to the service at the given endpoint.
     *
     * @param endpoint
     * @throws MalformedURLException
     * @throws ServiceException
     */
    public ServiceClient(String endpoint) 
        throws MalformedURLException, ServiceException
    {
        this.endpoint = endpoint;
        transport = AxisSoapClient.connect(endpoint);
    }

    /**
     * Returns the URI of the service endpoint.
     */
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Send an invoke message to the service.
     *
     * @param source - the source container object
     * @param target - the target container object
     * @param sourceName - the name of the source container
     * @param targetName - the name of the target container
     * @param optionValues - the options for this call; they are merged with
     *     the options added through addOption
     *
     * @return - the MessageSettings object returned by the transport
     */
    public MessageSettings send(ElementOption source, ElementOption target,
            String sourceName, String targetName, OptionValue[] optionValues)
        throws RemoteException, ServiceException
    {
        OptionValue[] optionVector = null;

        if (optionValues == null && (options == null || options.size() <= 0)) {
            // No options specified
            optionVector = optionValues;
        }
        else {
            // One or more options specified or added thru addOption method
            if (options != null && options.size() > 0) {
                // merge the options already added with passed in optionValues
                if (optionValues != null) {
                    for (int i = 0; i < optionValues.length; i++) {
                        for (int j = 0; j < options.size(); j++) {
                            OptionValue opt = (OptionValue)options.get(j);
                            if (opt.getName().equals(optionValues[i].getName())) {
                                // remove the duplicated option if found
                                // so the one passed in can be added in
                                options.remove(j);
                                break;
                            }
                        }
                        // add this option to the list
                        options.add(optionValues[i]);
                    }
                }

                // copy the options from the Vector to the optionVector
                optionVector = new OptionValue[options.size()];
                for (int j = 0; j < optionVector.length; j++) {
                    OptionValue opt = (OptionValue)options.get(j);
                    optionVector[j] = opt;
                }
            }
            else {
                // no options added except those options specified in the
                // optionValues parameter
                optionVector = optionValues;
            }
        }

        // redirected containers are registered with the riot session
        // registry under the current thread and replaced by its option
        if (source.getText().equals("redirect")) {
            if (redirectHandler == null) {
                redirectHandler = SessionRegistry.getInstance("riot");
            }
            int handle = redirectHandler.register(source, RedirectMode.MODE_READ, Thread.currentThread().hashCode());
            source = redirectHandler.createOption(handle);
        }
        if (target.getText().equals("redirect") ) {
            if (redirectHandler == null) {
                redirectHandler = SessionRegistry.getInstance("riot");
            }
            int handle = redirectHandler.register(target, RedirectMode.MODE_SEEK, Thread.currentThread().hashCode());
            target = redirectHandler.createOption(handle);
        }
        try {
            return transport.invoke(source, target, sourceName, targetName, optionVector);
        } finally {
            if (redirectHandler != null) {
                redirectHandler.removeByGroup(Thread.currentThread().hashCode());
                redirectHandler.releaseIfEmpty();
                // a released registry has no server: the next call takes the current one
                redirectHandler = null;
            }
        }
    }

    /**
     * Method to add an option entry for calls to the send method.  Options
     * set with this method do not have to be passed to the send method; an
     * option of the same name passed to the send method replaces the added one.
     */
    public void addOption(OptionValue value) {
        if (options == null) options = new Vector();
        options.add(value);
    }

    /**
     * Passes the port number to the riot server.
     *
     * @param portNo
     */
    public void release(int portNo) {
        RiotServer.setDefaultPort(portNo);
    }

    /**
     * Closes the transport.
     */
    public void close() {
        transport.flush();
    }

}
