package com.ibm.entry.sessionBeans;

public class EventBean implements java.io.Serializable{
	//Condition attributes
	protected String eventHeadlines = "false";
	protected String officeHeadlines = "false";
	protected String familyHeadlines = "false";
	protected String nightlifeHeadlines = "false";
	

    /**
     * Accessor method for eventHeadlines property.
     * @return the eventHeadlines  property.
     */
    public String getEventHeadlines() {
    	return this.eventHeadlines;
    }

    /**
     * Mutator method for eventHeadlines property.
     * @param value the new value for the eventHeadlines property.
     */
  public   void setEventHeadlines(String value) {
    	this.eventHeadlines = value;
    }
    
    /**
     * Accessor method for officeHeadlines property.
     * @return the officeHeadlines  property.
     */
    public String getOfficeHeadlines() {
    	return this.officeHeadlines;
    }
    
    /**
     * Mutator method for officeHeadlines property.
     * @param value the new value for the officeHeadlines property.
     */
    public void setOfficeHeadlines(String value) {
    	this.officeHeadlines = value;
    }
    
    /**
     * Accessor method for familyHeadlines property.
     * @return the familyHeadlines  property.
     */
    public String getFamilyHeadlines() {
    	return this.familyHeadlines;
    }
    
    /**
     * Mutator method for familyHeadlines property.
     * @param value the new value for the familyHeadlines property.
     */
    public void setFamilyHeadlines(String value) {
    	this.familyHeadlines = value;
    }
 
  
 
    /**
     * Accessor method for nightlifeHeadlines property.
     * @return the nightlifeHeadlines  property.
     */
    public String getNightLifeHeadlines() {
    	return this.nightlifeHeadlines;
    }
    
    /**
     * Mutator method for nightlifeHeadlines property.
     * @param value the new value for the nightlifeHeadlines property.
     */
    public void setNightLifeHeadlines(String value) {
    	this.nightlifeHeadlines = value;
    }
  
 
    /**
     * Standard toString() method for all properties.
     * @return The String representation of the value.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("events session Bean: /n \n EventsHeadlines: ");
        sb.append(this.eventHeadlines);
        sb.append(" \n OfficeHeadlines: ");
        sb.append(this.officeHeadlines);
        sb.append(" \n FamilyHeadlines: ");
        sb.append(this.familyHeadlines);
        sb.append(" \n NightLifeHeadlines: ");
        sb.append(this.nightlifeHeadlines);
        return sb.toString();
    }
    

   public void reset() {
        this.setEventHeadlines("false");
        this.setOfficeHeadlines("false");
        this.setFamilyHeadlines("false");
        this.setNightLifeHeadlines("false");
    }
    
}
