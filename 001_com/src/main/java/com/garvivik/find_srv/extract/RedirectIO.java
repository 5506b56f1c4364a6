package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;
import com.fenrirel.tsapi.api.ServiceClient;
import com.fenrirel.tsapi.api.ServiceException;
import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.redirect.RedirectRegistry;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

/**
 * Wraps a transformation service client that uses file redirection
 * (see FileRedirectIO).
 */
public class RedirectIO {
  String address = null;
  ServiceClient client = null;
  Exception clientError = null;

  public RedirectIO(String pAddress) {
	  
  	AppLog.log("RedirectIO::Constructor");

  	address = pAddress;
      
  	RedirectRegistry.setFactory(new RedirectFactory());
    
    //Create a new client
  	try {
  		
  		//Create a client for all outside in transformation requests
  		client = new ServiceClient(address);
  		client.release(27015);
  		
		} catch (Exception e) {
			clientError = e;
			AppLog.logError(e);
		}
    
  } // RedirectIO

  /**
   * The method that is called to start the actual transformation process.
   * 
   * @param pInputElement
   *          The element that identifies the input for the transformation
   * @param pChannelElement
   *          The result channel (text file, XML document, etc.).
   * @param pOutputFormat
   *          The output format to use
   * @param pState
   *          not passed on
   * @param pOverrides
   *          not passed on
   * @return The response of the transformation
   * @throws ServiceException
   * @throws RemoteException
   * @throws MalformedURLException
   */
  protected MessageSettings transform(ElementOption pInputElement,
      ElementOption pChannelElement, String pOutputFormat, String pState,
      String pOverrides) throws ServiceException, RemoteException,
      MalformedURLException {
  	
    AppLog.log("RedirectIO::Getting the specs");
    
  	//The input element, output channel and output format are needed for conversion
    ElementOption input = pInputElement;
    ElementOption output = pChannelElement;
    String outputFormat = pOutputFormat;
    
    // Specs ready
    AppLog.log("RedirectIO::Specs ready, calling the transformation");
    
    if (client == null) {
      throw new RemoteException("RedirectIO::Client not available", clientError);
    }

    //Perform the Transformation Call!
    MessageSettings response = client.send(input, output, outputFormat,
        null, null);
    
    AppLog.log("RedirectIO::End of transformation, return the response");

    return response;
  } // transform

  /**
   * Close the service client
   */
  public void close() {
    if (client != null) {
      client.close();
      client = null;
      AppLog.log("RedirectIO::Client closed");
    }
  } // close
} // RedirectIO
