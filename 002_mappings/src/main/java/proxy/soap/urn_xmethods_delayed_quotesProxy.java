/*
 * Client proxy for one RPC-style SOAP operation that returns a delayed quote as a float for a
 * symbol string. getQuote resolves the endpoint lazily, as the other proxies do, then configures
 * the shared Call object with the method name, encoding style and target object URI. It sends the
 * symbol as its only parameter and either rethrows a returned fault as SOAPException or unboxes
 * the returned Float. Because the Call is reused and reconfigured on every invocation, the methods
 * are synchronized on the proxy.
 */
package proxy.soap;

public class urn_xmethods_delayed_quotesProxy{
  private org.apache.soap.rpc.Call call = new org.apache.soap.rpc.Call();
  private java.net.URL url = null;
  private String stringURL = "http://66.28.98.121:9090/soap";
  private org.apache.soap.encoding.SOAPMappingRegistry smr = call
      .getSOAPMappingRegistry();
  /**
   * Class for String, looked up once by name on the first getQuote call and shared by all
   * instances afterward.
   */
  static Class stringClassCache ;

  public  urn_xmethods_delayed_quotesProxy(){

  }

  public synchronized void setEndPoint(java.net.URL url){
   this.url = url;
  }

  public synchronized java.net.URL getEndPoint()
   throws java.net.MalformedURLException{
    return getURL();
  }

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
   * Returns the delayed quote for the given ticker symbol
   */
  public synchronized float getQuote(String symbol)
    throws Exception {
    String targetObjectURI = "urn:xmethods-delayed-quotes";
    String SOAPActionURI = "urn:xmethods-delayed-quotes#getQuote";
    if(getURL() == null)
      throw new org.apache.soap.SOAPException(
        org.apache.soap.Constants.FAULT_CODE_CLIENT,
          "A URL must be specified via urn_xmethods_delayed_quotesProxy.setEndPoint(URL).");
    
    // These settings overwrite whatever the previous invocation left on the reused Call.
    call.setMethodName("getQuote");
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
    // The single parameter is named "symbol" and encoded with SOAP encoding; a null symbol is
    // passed on as given.
    org.apache.soap.rpc.Parameter symbolParam = new org.apache.soap.rpc.Parameter("symbol", stringClass, symbol, org.apache.soap.Constants.NS_URI_SOAP_ENC);params.addElement(symbolParam);
    call.setParams(params);
    org.apache.soap.rpc.Response resp = call.invoke(getURL(), SOAPActionURI);
    // A server fault becomes a SOAPException carrying the fault's own code and string, so callers
    // see the service's error text.
    if (resp.generatedFault()) {
      org.apache.soap.Fault fault = resp.getFault();
      call.setFullTargetObjectURI(targetObjectURI);
      throw new org.apache.soap.SOAPException(fault.getFaultCode(), fault.getFaultString());
    } else {
      org.apache.soap.rpc.Parameter refValue = resp.getReturnValue();
      // The return value must be a Float: another type throws ClassCastException, and a null value
      // throws NullPointerException when unboxed.
      return ((Float) refValue.getValue()).floatValue();
    }
    }
    

    

  
}
