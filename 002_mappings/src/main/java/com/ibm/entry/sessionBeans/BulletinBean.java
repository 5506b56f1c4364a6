package com.ibm.entry.sessionBeans;

public class BulletinBean implements java.io.Serializable{
	//Condition attributes
	protected String hardwareHeadlines = "false"; 
	protected String softwareHeadlines = "false";
	protected String marketingHeadlines = "false";
	protected String salesHeadlines = "false";
	

    /**
     * Accessor method for hardwareHeadlines property.
     * @return the hardwareHeadlines  property.
     */
    public String getHardwareHeadlines() {
    	return this.hardwareHeadlines;
    }

    /**
     * Mutator method for hardwareHeadlines property.
     * @param value the new value for the hardwareHeadlines property.
     */
  public   void setHardwareHeadlines(String value) {
    	this.hardwareHeadlines = value;
    }
    
    /**
     * Accessor method for softwareHeadlines property.
     * @return the softwareHeadlines  property.
     */
    public String getSoftwareHeadlines() {
    	return this.softwareHeadlines;
    }
    
    /**
     * Mutator method for softwareHeadlines property.
     * @param value the new value for the softwareHeadlines property.
     */
    public void setSoftwareHeadlines(String value) {
    	this.softwareHeadlines = value;
    }
    
 
    /**
     * Accessor method for marketingHeadlines property.
     * @return the marketingHeadlines  property.
     */
    public String getMarketingHeadlines() {
    	return this.marketingHeadlines;
    }
    
    /**
     * Mutator method for marketingHeadlines property.
     * @param value the new value for the marketingHeadlines property.
     */
    public void setMarketingHeadlines(String value) {
    	this.marketingHeadlines = value;
    }
  
 
    /**
     * Accessor method for salesHeadlines property.
     * @return the salesHeadlines  property.
     */
    public String getSalesHeadlines() {
    	return this.salesHeadlines;
    }
    
    /**
     * Mutator method for salesHeadlines property.
     * @param value the new value for the salesHeadlines property.
     */
    public void setSalesHeadlines(String value) {
    	this.salesHeadlines = value;
    }
  
 
    /**
     * Standard toString() method for all properties.
     * @return The String representation of the value.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("hardware session Bean: /n \n HardwareHeadlines: ");
        sb.append(this.hardwareHeadlines);
        sb.append(" \n SoftwareHeadlines: ");
        sb.append(this.softwareHeadlines);
        sb.append(" \n MarketingHeadlines: ");
        sb.append(this.marketingHeadlines);
        sb.append(" \n SalesHeadlines: ");
        sb.append(this.salesHeadlines);
        return sb.toString();
    }
    
  /**
     * Standard reset() method for bean.
     */
     public void reset() {
        this.setHardwareHeadlines("false");
        this.setSoftwareHeadlines("false");
        this.setMarketingHeadlines("false");
        this.setSalesHeadlines("false");
    }
    
    
}
