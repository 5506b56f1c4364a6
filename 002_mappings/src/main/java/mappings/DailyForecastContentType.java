package mappings;

/** Describes a daily forecast */ 
public class DailyForecastContentType extends com.ibm.etools.xsd.bean.runtime.AnyType {    
//  Begin initialize variables for basicElements
	// Begin static cache for element ref(s)
static Class stringClass;	
// End static cache
// End initialize variables for basicElements


    public DailyForecastContentType() {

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
		this.addElement("http://www.unisys.com/WebServices/#Day", stringClass);
		// End add each element	

    	// Begin add each element as follows:
		if (stringClass == null) {
			try {
			stringClass = 
				Class.forName("java.lang.String");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		this.addElement("http://www.unisys.com/WebServices/#Forecast", stringClass);
		// End add each element	

    }

	 /** 
	  * The day of the forecast 
	  */ 
    public java.lang.String getDay() {
		return (java.lang.String) this.basicGet("http://www.unisys.com/WebServices/#Day", 0);
    }
    public void setDay(java.lang.String day) {
		this.basicSet("http://www.unisys.com/WebServices/#Day", 0, day);
    }

	 /** 
	  * The forecast for the day 
	  */ 
    public java.lang.String getForecast() {
		return (java.lang.String) this.basicGet("http://www.unisys.com/WebServices/#Forecast", 0);
    }
    public void setForecast(java.lang.String forecast) {
		this.basicSet("http://www.unisys.com/WebServices/#Forecast", 0, forecast);
    }


}
