/*
 * Describes one XML content type whose content is six named elements: five string values and one
 * daily-forecast array. The constructor passes each namespace-qualified element name and its value
 * class to addElement inherited from AnyType. Each getter and setter then reads or writes slot 0
 * of that same name through basicGet and basicSet. The classes are looked up by name once and kept
 * in two static fields shared by every instance.
 */
package mappings;

import com.ibm.etools.xsd.bean.runtime.AnyType;

public class WeatherForecastContentType extends AnyType {
/**
 * Holds the Class for String after the first lookup; null until a constructor first runs, then
 * reused by every later construction.
 */
static Class stringClassCache;
/**
 * Same lazy cache as stringClassCache, but for the daily-forecast array class; it is filled
 * separately because a different class is loaded.
 */
static Class arrayOfDailyForecastClassCache;


/**
 * Declares the six element names, each paired with the class of its value, before any getter or
 * setter is used on the instance.
 */
public WeatherForecastContentType()  {
 	super();
	// Only the first of the five string blocks on the first construction ever calls Class.forName,
	// since it fills the cache and the later blocks then find it set; the checked
	// ClassNotFoundException is rethrown as NoClassDefFoundError so the constructor needs no
	// throws clause.
	Class stringClass = stringClassCache ;
	if (stringClass == null) {
	    try {
	     stringClass = Class.forName("java.lang.String");
	    } catch(ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    } 
 	    stringClassCache = stringClass;
	}
	addElement(
		"http://www.unisys.com/WebServices/#ZipCode",
		stringClass);
	Class stringClass1 = stringClassCache ;
	if (stringClass1 == null) {
	    try {
	     stringClass1 = Class.forName("java.lang.String");
	    } catch(ClassNotFoundException e1) {
	        throw new NoClassDefFoundError(e1.getMessage());
	    } 
 	    stringClassCache = stringClass1;
	}
	addElement(
		"http://www.unisys.com/WebServices/#CityShortName",
		stringClass1);
	Class stringClass2 = stringClassCache ;
	if (stringClass2 == null) {
	    try {
	     stringClass2 = Class.forName("java.lang.String");
	    } catch(ClassNotFoundException e2) {
	        throw new NoClassDefFoundError(e2.getMessage());
	    } 
 	    stringClassCache = stringClass2;
	}
	addElement(
		"http://www.unisys.com/WebServices/#Time",
		stringClass2);
	Class stringClass3 = stringClassCache ;
	if (stringClass3 == null) {
	    try {
	     stringClass3 = Class.forName("java.lang.String");
	    } catch(ClassNotFoundException e3) {
	        throw new NoClassDefFoundError(e3.getMessage());
	    } 
 	    stringClassCache = stringClass3;
	}
	addElement(
		"http://www.unisys.com/WebServices/#Sunrise",
		stringClass3);
	Class stringClass4 = stringClassCache ;
	if (stringClass4 == null) {
	    try {
	     stringClass4 = Class.forName("java.lang.String");
	    } catch(ClassNotFoundException e4) {
	        throw new NoClassDefFoundError(e4.getMessage());
	    } 
 	    stringClassCache = stringClass4;
	}
	addElement(
		"http://www.unisys.com/WebServices/#Sunset",
		stringClass4);
	// Loaded by name, so a missing daily-forecast class shows up here as NoClassDefFoundError at
	// construction rather than at compile time.
	Class arrayOfDailyForecastClass = arrayOfDailyForecastClassCache ;
	if (arrayOfDailyForecastClass == null) {
	    try {
	     arrayOfDailyForecastClass = Class.forName("mappings.ArrayOfDailyForecastContentType");
	    } catch(ClassNotFoundException e5) {
	        throw new NoClassDefFoundError(e5.getMessage());
	    } 
 	    arrayOfDailyForecastClassCache = arrayOfDailyForecastClass;
	}
	addElement(
		"http://www.unisys.com/WebServices/#DayForecast",
		arrayOfDailyForecastClass);

 
    }
/**
 * Index 0 selects the first value stored under the name; the cast throws ClassCastException if a
 * non-null value of another type is stored there.
 */
public String getZipCode() {
  return (String) basicGet("http://www.unisys.com/WebServices/#ZipCode",0);
}

public void setZipCode(String zipCode) {
  basicSet("http://www.unisys.com/WebServices/#ZipCode",0,zipCode);
}

public String getCityShortName() {
  return (String) basicGet("http://www.unisys.com/WebServices/#CityShortName",0);
}

public void setCityShortName(String cityShortName) {
  basicSet("http://www.unisys.com/WebServices/#CityShortName",0,cityShortName);
}

public String getTime() {
  return (String) basicGet("http://www.unisys.com/WebServices/#Time",0);
}

public void setTime(String time) {
  basicSet("http://www.unisys.com/WebServices/#Time",0,time);
}

public String getSunrise() {
  return (String) basicGet("http://www.unisys.com/WebServices/#Sunrise",0);
}

public void setSunrise(String sunrise) {
  basicSet("http://www.unisys.com/WebServices/#Sunrise",0,sunrise);
}

public String getSunset() {
  return (String) basicGet("http://www.unisys.com/WebServices/#Sunset",0);
}

public void setSunset(String sunset) {
  basicSet("http://www.unisys.com/WebServices/#Sunset",0,sunset);
}

/**
 * Returns the nested forecast object stored under the DayForecast name, which the constructor
 * declared with the array content class.
 */
public ArrayOfDailyForecastContentType getDayForecast() {
  return (ArrayOfDailyForecastContentType) basicGet("http://www.unisys.com/WebServices/#DayForecast",0);
}

public void setDayForecast(ArrayOfDailyForecastContentType dayForecast) {
  basicSet("http://www.unisys.com/WebServices/#DayForecast",0,dayForecast);
}


}
