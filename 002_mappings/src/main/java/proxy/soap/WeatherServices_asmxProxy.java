/*
 * Client proxy for a document-style SOAP service with two operations. GetWeather and
 * GetWeatherText rename the caller's request bean to the operation's element name and namespace
 * and turn it into a DOM element. The matching underscore method wraps that element alone in an
 * envelope body, posts it with the operation's SOAPAction, and returns the first body entry of the
 * reply. A fresh response bean is then filled from that element. The endpoint URL is resolved
 * lazily and cached in url, and every public method is synchronized on the proxy, so one instance
 * runs one exchange at a time.
 */
package proxy.soap;

import java.util.Vector;

import mappings.GetWeatherResponse_ElementContentType;
import mappings.GetWeatherTextResponse_ElementContentType;
import mappings.GetWeatherText_ElementContentType;
import mappings.GetWeather_ElementContentType;

public class WeatherServices_asmxProxy{
  private org.apache.soap.rpc.Call call = new org.apache.soap.rpc.Call();
  /**
   * Stays null until setEndPoint or the first getURL call; a null value makes the next getURL
   * rebuild the URL from stringURL.
   */
  private java.net.URL url = null;
  private String stringURL = "http://hosting001.vs.k2unisys.net/Weather/PDCWebService/WeatherServices.asmx";
  private org.apache.soap.encoding.SOAPMappingRegistry smr = call
      .getSOAPMappingRegistry();

  public  WeatherServices_asmxProxy(){

  }

  /**
   * Replaces the endpoint for every later call; passing null falls back to the default string on
   * the next lookup.
   */
  public synchronized void setEndPoint(java.net.URL url){
   this.url = url;
  }

  public synchronized java.net.URL getEndPoint()
   throws java.net.MalformedURLException{
    return getURL();
  }

  /**
   * Returns the cached URL, otherwise parses stringURL once and caches the result, throwing
   * MalformedURLException if the string cannot be parsed; it returns null only when stringURL is
   * null or empty.
   */
  private java.net.URL getURL()
   throws java.net.MalformedURLException{
    if(url == null){
      if(stringURL == null || stringURL.length() <= 0){
        return null;
      }
      url = new java.net.URL(stringURL);
    }
    return url;
  }




	
  /**
   * Sends the element as a SOAP message body and returns the first body entry of the response
	
   */
  public synchronized org.w3c.dom.Element GetWeather_(org.w3c.dom.Element parameters)
    throws Exception {
    String targetObjectURI = "";
    String SOAPActionURI = "http://www.unisys.com/WebServices/GetWeather";
    // Checked before any message is built, so a missing endpoint surfaces as a client-side
    // SOAPException instead of a failure inside send.
    if(getURL() == null)
      throw new org.apache.soap.SOAPException(
        org.apache.soap.Constants.FAULT_CODE_CLIENT,
          "A URL must be specified via WeatherServices_asmxProxy.setEndPoint(URL).");
    
    org.apache.soap.Envelope msgEnv = new org.apache.soap.Envelope();
    org.apache.soap.Body msgBody = new org.apache.soap.Body();
    
     
    
    // The body takes its entries as a Vector; here it holds exactly the one request element.
    Vector vect = new Vector();
    vect.add(parameters);
    msgBody.setBodyEntries(vect);
    msgEnv.setBody(msgBody);

    org.apache.soap.messaging.Message msg = new org.apache.soap.messaging.Message();
    // getURL is called again but returns the URL cached by the check above.
    msg.send(getURL(), SOAPActionURI, msgEnv);
    org.apache.soap.Envelope env = msg.receiveEnvelope();
    org.apache.soap.Body retbody = env.getBody();
    java.util.Vector v = retbody.getBodyEntries();
                                 
    // Vector.firstElement throws NoSuchElementException when the reply body has no entries, and
    // the cast throws ClassCastException if the first entry is not an Element.
    return (org.w3c.dom.Element)v.firstElement();
  }


  /**
   * The argument is changed in place: its local name and namespace are set before createElement so
   * that the generated element carries the operation name the service expects.
   */
  public synchronized GetWeatherResponse_ElementContentType GetWeather(GetWeather_ElementContentType aGetWeather_ElementContentType) throws Exception{
    aGetWeather_ElementContentType.changeLocalName("GetWeather");
    aGetWeather_ElementContentType.changeNamespaceURI("http://www.unisys.com/WebServices/");
    org.w3c.dom.Element parameters_ = aGetWeather_ElementContentType.createElement();
    org.w3c.dom.Element result_ = GetWeather_(parameters_);
    GetWeatherResponse_ElementContentType aGetWeatherResponse_ElementContentType = new GetWeatherResponse_ElementContentType();
    // The returned element is only read here; all typed response data comes from populateFrom on a
    // new response object.
    aGetWeatherResponse_ElementContentType.populateFrom(result_);
    return aGetWeatherResponse_ElementContentType;
  }
	
    

	
  /**
   * Sends the element as a SOAP message body and returns the first body entry of the response
	
   */
  public synchronized org.w3c.dom.Element GetWeatherText_(org.w3c.dom.Element parameters)
    throws Exception {
    String targetObjectURI = "";
    String SOAPActionURI = "http://www.unisys.com/WebServices/GetWeatherText";
    if(getURL() == null)
      throw new org.apache.soap.SOAPException(
        org.apache.soap.Constants.FAULT_CODE_CLIENT,
          "A URL must be specified via WeatherServices_asmxProxy.setEndPoint(URL).");
    
    org.apache.soap.Envelope msgEnv = new org.apache.soap.Envelope();
    org.apache.soap.Body msgBody = new org.apache.soap.Body();
    
     
    
    Vector vect = new Vector();
    vect.add(parameters);
    msgBody.setBodyEntries(vect);
    msgEnv.setBody(msgBody);

    org.apache.soap.messaging.Message msg = new org.apache.soap.messaging.Message();
    msg.send(getURL(), SOAPActionURI, msgEnv);
    org.apache.soap.Envelope env = msg.receiveEnvelope();
    org.apache.soap.Body retbody = env.getBody();
    java.util.Vector v = retbody.getBodyEntries();
                                 
    return (org.w3c.dom.Element)v.firstElement();
  }


  /**
   * Same sequence as GetWeather, differing only in the element name, the SOAPAction sent by
   * GetWeatherText_ and the response type.
   */
  public synchronized GetWeatherTextResponse_ElementContentType GetWeatherText(GetWeatherText_ElementContentType aGetWeatherText_ElementContentType) throws Exception{
    aGetWeatherText_ElementContentType.changeLocalName("GetWeatherText");
    aGetWeatherText_ElementContentType.changeNamespaceURI("http://www.unisys.com/WebServices/");
    org.w3c.dom.Element parameters_ = aGetWeatherText_ElementContentType.createElement();
    org.w3c.dom.Element result_ = GetWeatherText_(parameters_);
    GetWeatherTextResponse_ElementContentType aGetWeatherTextResponse_ElementContentType = new GetWeatherTextResponse_ElementContentType();
    aGetWeatherTextResponse_ElementContentType.populateFrom(result_);
    return aGetWeatherTextResponse_ElementContentType;
  }
	
    

    

  
}
