package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

/**
 * Wraps a transformation service client that uses file redirection
 * (see FileRedirectIO).
 */
public class RedirectIO {
  String address = null;
  com.fenrirel.tsapi.api.a client = null;

  public RedirectIO(String pAddress) {
	  
  	AppLog.log("RedirectIO::Constructor");

  	address = pAddress;
      
  	com.fenrirel.tsapi.api.redirect.d.a(new RedirectFactory());
    
    //Create a new client
  	try {
  		
  		//Create a client for all outside in transformation requests
  		client = new com.fenrirel.tsapi.api.a(address);
  		client.a(27015);
  		
		} catch (Exception e) {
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
   * @throws com.fenrirel.tsapi.api.c
   * @throws RemoteException
   * @throws MalformedURLException
   */
  protected com.fenrirel.tsapi.api.message.a transform(com.fenrirel.tsapi.api.option.d pInputElement,
      com.fenrirel.tsapi.api.option.d pChannelElement, String pOutputFormat, String pState,
      String pOverrides) throws com.fenrirel.tsapi.api.c, RemoteException,
      MalformedURLException {
  	
    AppLog.log("RedirectIO::Getting the specs");
    
  	//The input element, output channel and output format are needed for conversion
    com.fenrirel.tsapi.api.option.d input = pInputElement;
    com.fenrirel.tsapi.api.option.d output = pChannelElement;
    String outputFormat = pOutputFormat;
    
    // Specs ready
    AppLog.log("RedirectIO::Specs ready, calling the transformation");
    
    //Perform the Transformation Call!
    com.fenrirel.tsapi.api.message.a response = client.a(input, output, outputFormat,
        null, null);
    
    AppLog.log("RedirectIO::End of transformation, return the response");

    return response;
  } // transform

  /**
   * Close the service client
   */
  public void close() {
    if (client != null) {
      client.b();
      client = null;
      AppLog.log("RedirectIO::Client closed");
    }
  } // close
} // RedirectIO
