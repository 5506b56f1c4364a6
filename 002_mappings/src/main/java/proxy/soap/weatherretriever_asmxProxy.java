/*
 * Client proxy for two RPC-style SOAP operations that each take a zip code string. GetTemperature
 * returns a float, and GetWeather returns a CurrentWeatherContentType bean. The constructor
 * registers a bean serializer for that type in the mapping registry taken from the shared Call,
 * which is what lets GetWeather's reply be deserialized into the bean. Both operations reconfigure
 * and invoke the same Call, use the lazily cached endpoint, and are synchronized so their settings
 * cannot interleave.
 */
package proxy.soap;

import mappings.CurrentWeatherContentType;

import org.apache.soap.Constants;
import org.apache.soap.util.xml.QName;

public class weatherretriever_asmxProxy{
  private org.apache.soap.rpc.Call call = new org.apache.soap.rpc.Call();
  private java.net.URL url = null;
  private String stringURL = "http://www.vbws.com/services/weatherretriever.asmx";
  private org.apache.soap.encoding.SOAPMappingRegistry smr = call
      .getSOAPMappingRegistry();
  /**
   * Lazily loaded Class for the current-weather bean, shared across instances once the first
   * constructor has resolved it.
   */
  static Class currentWeatherClassCache ;
  /**
   * Class for String, filled by whichever operation runs first and reused by both.
   */
  static Class stringClassCache ;

  public  weatherretriever_asmxProxy(){
    // Two separate BeanSerializer instances are created, one passed as serializer and one as
    // deserializer for the same type.
    org.apache.soap.encoding.soapenc.BeanSerializer serializer = new org.apache.soap.encoding.soapenc.BeanSerializer();
    org.apache.soap.encoding.soapenc.BeanSerializer deserializer = new org.apache.soap.encoding.soapenc.BeanSerializer();
    // The namespace and local name form the key the registry matches against encoded types, so
    // they must equal the type name used in the service's replies.
    QName name = new QName("http://tempuri.org/", "CurrentWeather");
    Class currentWeatherClass = currentWeatherClassCache ;
    if (currentWeatherClass == null) {
        try {
         currentWeatherClass = Class.forName("mappings.CurrentWeatherContentType");
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } 
        currentWeatherClassCache = currentWeatherClass;
    }
    // Field initializers run before the constructor body, so smr already holds the registry
    // obtained from call when the mapping is added here.
    smr.mapTypes(Constants.NS_URI_SOAP_ENC, name, currentWeatherClass, serializer, deserializer);
  }

  public synchronized void setEndPoint(java.net.URL url){
   this.url = url;
  }

  public synchronized java.net.URL getEndPoint()
   throws java.net.MalformedURLException{
    return getURL();
  }

  /**
   * Parses stringURL only when no endpoint is cached and returns null only for a null or empty
   * string, which the operations turn into a client fault.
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
   * Sends one SOAP-encoded "zipCode" parameter and expects a Float back; faults are rethrown as
   * SOAPException with the server's code and message.
   */
  public synchronized float GetTemperature(String zipCode)
    throws Exception {
    String targetObjectURI = "http://tempuri.org/";
    String SOAPActionURI = "http://tempuri.org/GetTemperature";
    if(getURL() == null)
      throw new org.apache.soap.SOAPException(
        org.apache.soap.Constants.FAULT_CODE_CLIENT,
          "A URL must be specified via weatherretriever_asmxProxy.setEndPoint(URL).");
    
    call.setMethodName("GetTemperature");
    call.setEncodingStyleURI(org.apache.soap.Constants.NS_URI_SOAP_ENC);
    // These values are set on every call because GetWeather reuses the same Call object with a
    // different method name.
    call.setTargetObjectURI(targetObjectURI);
    java.util.Vector params = new java.util.Vector();
    Class stringClass = stringClassCache ;
    if (stringClass == null) {
        try {
         stringClass = Class.forName("java.lang.String");
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } 
        stringClassCache = stringClass;
    }
    org.apache.soap.rpc.Parameter zipCodeParam = new org.apache.soap.rpc.Parameter("zipCode", stringClass, zipCode, org.apache.soap.Constants.NS_URI_SOAP_ENC);params.addElement(zipCodeParam);
    call.setParams(params);
    org.apache.soap.rpc.Response resp = call.invoke(getURL(), SOAPActionURI);
    if (resp.generatedFault()) {
      org.apache.soap.Fault fault = resp.getFault();
      call.setFullTargetObjectURI(targetObjectURI);
      throw new org.apache.soap.SOAPException(fault.getFaultCode(), fault.getFaultString());
    } else {
      org.apache.soap.rpc.Parameter refValue = resp.getReturnValue();
      // Throws ClassCastException for a non-Float return value and NullPointerException if the
      // value is null.
      return ((Float) refValue.getValue()).floatValue();
    }
    }
    

	
  /**
   * Same steps as GetTemperature with another method name and SOAPAction; the reply is decoded
   * through the CurrentWeather mapping registered in the constructor.
   */
  public synchronized CurrentWeatherContentType GetWeather(String zipCode)
    throws Exception {
    String targetObjectURI = "http://tempuri.org/";
    String SOAPActionURI = "http://tempuri.org/GetWeather";
    if(getURL() == null)
      throw new org.apache.soap.SOAPException(
        org.apache.soap.Constants.FAULT_CODE_CLIENT,
          "A URL must be specified via weatherretriever_asmxProxy.setEndPoint(URL).");
    
    call.setMethodName("GetWeather");
    call.setEncodingStyleURI(org.apache.soap.Constants.NS_URI_SOAP_ENC);
    call.setTargetObjectURI(targetObjectURI);
    java.util.Vector params = new java.util.Vector();
    Class stringClass = stringClassCache ;
    if (stringClass == null) {
        try {
         stringClass = Class.forName("java.lang.String");
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } 
        stringClassCache = stringClass;
    }
    org.apache.soap.rpc.Parameter zipCodeParam = new org.apache.soap.rpc.Parameter("zipCode", stringClass, zipCode, org.apache.soap.Constants.NS_URI_SOAP_ENC);params.addElement(zipCodeParam);
    call.setParams(params);
    org.apache.soap.rpc.Response resp = call.invoke(getURL(), SOAPActionURI);
    if (resp.generatedFault()) {
      org.apache.soap.Fault fault = resp.getFault();
      call.setFullTargetObjectURI(targetObjectURI);
      throw new org.apache.soap.SOAPException(fault.getFaultCode(), fault.getFaultString());
    } else {
      org.apache.soap.rpc.Parameter refValue = resp.getReturnValue();
      // The cast succeeds only when the returned value was deserialized into the mapped bean
      // class; a null value passes the cast and is returned as null.
      return (CurrentWeatherContentType) refValue.getValue();
    }
    }
    

    

  
}
