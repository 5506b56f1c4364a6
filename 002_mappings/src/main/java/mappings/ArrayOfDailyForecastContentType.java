package mappings;

/** Describes an array of daily forecasts */ 
public class ArrayOfDailyForecastContentType extends com.ibm.etools.xsd.bean.runtime.AnyType {    
//  Begin initialize variables for basicElements
	// Begin static cache for element ref(s)
static Class dailyForecastContentTypeClass;	
// End static cache
// End initialize variables for basicElements


    public ArrayOfDailyForecastContentType() {

    	// For basicElements	
    	// Begin add each element as follows:
		if (dailyForecastContentTypeClass == null) {
			try {
			dailyForecastContentTypeClass = 
				Class.forName("mappings.DailyForecastContentType");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		this.addElement("http://www.unisys.com/WebServices/#DailyForecast", dailyForecastContentTypeClass);
		// End add each element	

    }

	 /** 
	  * Day forecasts 
	  */ 
    public DailyForecastContentType getDailyForecast(int index) {
		return (DailyForecastContentType) this.basicGet("http://www.unisys.com/WebServices/#DailyForecast", index);
    }
      
    public void setDailyForecast(int index,DailyForecastContentType dailyForecast) {
		this.basicSet("http://www.unisys.com/WebServices/#DailyForecast", index, dailyForecast);
    }


	 /** 
	  * Day forecasts 
	  */ 
    public DailyForecastContentType[] getDailyForecast() {      
		java.util.List temp = this.basicGet("http://www.unisys.com/WebServices/#DailyForecast");
		return (DailyForecastContentType[]) this.basicToArray(temp, new DailyForecastContentType[temp.size()]);
    }	  	
    
    public void setDailyForecast(DailyForecastContentType[] dailyForecast) {
        this.basicSet("http://www.unisys.com/WebServices/#DailyForecast", this.basicToList(dailyForecast));
    }


}
