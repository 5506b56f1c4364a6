package mappings;

public class GetWeatherTextResponse_ElementContentType extends com.ibm.etools.xsd.bean.runtime.AnyType {    
//  Begin initialize variables for basicElements
	// Begin static cache for element ref(s)
static Class stringClass;	
// End static cache
// End initialize variables for basicElements


    public GetWeatherTextResponse_ElementContentType() {

    	// For basicElements	
    	// Begin add each element as follows:
		if (stringClass == null) {
			try {
			stringClass = 
				Class.forName("java.lang.String");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		this.addElement("http://www.unisys.com/WebServices/#GetWeatherTextResult", stringClass);
		// End add each element	

    }

	  
    public java.lang.String getGetWeatherTextResult() {
		return (java.lang.String) this.basicGet("http://www.unisys.com/WebServices/#GetWeatherTextResult", 0);
    }
    public void setGetWeatherTextResult(java.lang.String getWeatherTextResult) {
		this.basicSet("http://www.unisys.com/WebServices/#GetWeatherTextResult", 0, getWeatherTextResult);
    }


}
