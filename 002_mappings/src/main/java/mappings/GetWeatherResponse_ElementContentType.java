package mappings;

public class GetWeatherResponse_ElementContentType extends com.ibm.etools.xsd.bean.runtime.AnyType {    
//  Begin initialize variables for basicElements
	// Begin static cache for element ref(s)
static Class weatherForecastContentTypeClass;	
// End static cache
// End initialize variables for basicElements


    public GetWeatherResponse_ElementContentType() {

    	// For basicElements	
    	// Begin add each element as follows:
		if (weatherForecastContentTypeClass == null) {
			try {
			weatherForecastContentTypeClass = 
				Class.forName("mappings.WeatherForecastContentType");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		this.addElement("http://www.unisys.com/WebServices/#GetWeatherResult", weatherForecastContentTypeClass);
		// End add each element	

    }

	  
    public WeatherForecastContentType getGetWeatherResult() {
		return (WeatherForecastContentType) this.basicGet("http://www.unisys.com/WebServices/#GetWeatherResult", 0);
    }
    public void setGetWeatherResult(WeatherForecastContentType getWeatherResult) {
		this.basicSet("http://www.unisys.com/WebServices/#GetWeatherResult", 0, getWeatherResult);
    }


}
