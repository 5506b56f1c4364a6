package com.ibm.entry.sessionBeans;

public class WeatherBean implements java.io.Serializable{
	//Condition attributes
	protected String zipcode = "27709";

    /**
     * Accessor method for zipcode property.
     * @return the zipcode  property.
     */
    public String getZipcode() {
    	return this.zipcode;
    }

    /**
     * Mutator method for zipcode property.
     * @param value the new value for the zipcode property.
     */
    public void setZipcode(String value) {
    	this.zipcode = value;
    }
    
    /**
     * Standard toString() method for all properties.
     * @return The String representation of the value.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("/n Weather session Bean: \n    zipcode: ");
        sb.append(this.zipcode);
        return sb.toString();
    }

  /**
     * Standard reset() method for bean.
     */
    public void reset() {
        this.setZipcode("27709");
  
    }
    
}
