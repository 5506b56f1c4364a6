package mappings;

/** Describes the current weather stats */ 
public class CurrentWeatherContentType extends com.ibm.etools.xsd.bean.runtime.AnyType {    
//  Begin initialize variables for basicElements
	// Begin static cache for element ref(s)
static Class stringClass;	
static Class floatClass;	
// End static cache
// End initialize variables for basicElements


    public CurrentWeatherContentType() {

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
		this.addElement("LastUpdated", stringClass);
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
		this.addElement("IconUrl", stringClass);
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
		this.addElement("Conditions", stringClass);
		// End add each element	

    	// Begin add each element as follows:
		if (floatClass == null) {
			try {
			floatClass = 
				Class.forName("java.lang.Float");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		this.addElement("CurrentTemp", floatClass);
		// End add each element	

    	// Begin add each element as follows:
		if (floatClass == null) {
			try {
			floatClass = 
				Class.forName("java.lang.Float");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		this.addElement("Humidity", floatClass);
		// End add each element	

    	// Begin add each element as follows:
		if (floatClass == null) {
			try {
			floatClass = 
				Class.forName("java.lang.Float");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		this.addElement("Barometer", floatClass);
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
		this.addElement("BarometerDirection", stringClass);
		// End add each element	

    }

	 /** 
	  * The date at which the report was last updated 
	  */ 
    public java.lang.String getLastUpdated() {
		return (java.lang.String) this.basicGet("LastUpdated", 0);
    }
    public void setLastUpdated(java.lang.String lastUpdated) {
		this.basicSet("LastUpdated", 0, lastUpdated);
    }

	 /** 
	  * A URL to the icon representing weather conditions 
	  */ 
    public java.lang.String getIconUrl() {
		return (java.lang.String) this.basicGet("IconUrl", 0);
    }
    public void setIconUrl(java.lang.String iconUrl) {
		this.basicSet("IconUrl", 0, iconUrl);
    }

	 /** 
	  * The current weather conditions 
	  */ 
    public java.lang.String getConditions() {
		return (java.lang.String) this.basicGet("Conditions", 0);
    }
    public void setConditions(java.lang.String conditions) {
		this.basicSet("Conditions", 0, conditions);
    }

	 /** 
	  * The current temperature 
	  */ 
    public float getCurrentTemp() {
		Float temp = (Float) this.basicGet("CurrentTemp", 0);
		return temp == null ? 0 : temp.floatValue();
    }

	public void setCurrentTemp(float currentTemp) {
		this.basicSet("CurrentTemp", 0, new Float(currentTemp));
	}

	 /** 
	  * The current humidity 
	  */ 
    public float getHumidity() {
		Float temp = (Float) this.basicGet("Humidity", 0);
		return temp == null ? 0 : temp.floatValue();
    }

	public void setHumidity(float humidity) {
		this.basicSet("Humidity", 0, new Float(humidity));
	}

	 /** 
	  * The current barometric pressure 
	  */ 
    public float getBarometer() {
		Float temp = (Float) this.basicGet("Barometer", 0);
		return temp == null ? 0 : temp.floatValue();
    }

	public void setBarometer(float barometer) {
		this.basicSet("Barometer", 0, new Float(barometer));
	}

	 /** 
	  * The barometric trend 
	  */ 
    public java.lang.String getBarometerDirection() {
		return (java.lang.String) this.basicGet("BarometerDirection", 0);
    }
    public void setBarometerDirection(java.lang.String barometerDirection) {
		this.basicSet("BarometerDirection", 0, barometerDirection);
    }


}
