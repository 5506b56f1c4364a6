package com.ibm.entry.sessionBeans;

public class SportsBean implements java.io.Serializable{
	//Condition attributes
	protected String sportsHeadlines = "false";
	protected String NFLHeadlines = "false";
	protected String NBAHeadlines = "false";
	protected String NHLHeadlines = "false";
	protected String titleBarColor = "#663333";
	protected String bodyColor = "#cccc99";
	
	
	

    /**
     * Accessor method for sportsHeadlines property.
     * @return the sportsHeadlines  property.
     */
    public String getSportsHeadlines() {
    	return this.sportsHeadlines;
    }

    /**
     * Mutator method for sportsHeadlines property.
     * @param value the new value for the sportsHeadlines property.
     */
  public   void setSportsHeadlines(String value) {
    	this.sportsHeadlines = value;
    }
    
    /**
     * Accessor method for NFLHeadlines property.
     * @return the NFLHeadlines  property.
     */
    public String getNFLHeadlines() {
    	return this.NFLHeadlines;
    }
    
    /**
     * Mutator method for NFLHeadlines property.
     * @param value the new value for the NFLHeadlines property.
     */
    public void setNFLHeadlines(String value) {
    	this.NFLHeadlines = value;
    }
    
    /**
     * Accessor method for NBAHeadlines property.
     * @return the NBAHeadlines  property.
     */
    public String getNBAHeadlines() {
    	return this.NBAHeadlines;
    }
    
    /**
     * Mutator method for NBAHeadlines property.
     * @param value the new value for the NBAHeadlines property.
     */
    public void setNBAHeadlines(String value) {
    	this.NBAHeadlines = value;
    }
    
 
  
 
    /**
     * Accessor method for NHLHeadlines property.
     * @return the NHLHeadlines  property.
     */
    public String getNHLHeadlines() {
    	return this.NHLHeadlines;
    }
    
    /**
     * Mutator method for NHLHeadlines property.
     * @param value the new value for the NHLHeadlines property.
     */
    public void setNHLHeadlines(String value) {
    	this.NHLHeadlines = value;
    }
  
 
    /**
     * Accessor method for titleBarColor property.
     * @return the titleBarColor  property.
     */
    public String getTitleBarColor() {
    	return this.titleBarColor;
    }

    /**
     * Mutator method for titleBarColor property.
     * @param value the new value for the titleBarColor property.
     */
  public   void setTitleBarColor(String value) {
    	this.titleBarColor = value;
    }
    
    /**
     * Accessor method for bodyColor property.
     * @return the bodyColor  property.
     */
    public String getBodyColor() {
    	return this.bodyColor;
    }
    
    /**
     * Mutator method for bodyColor property.
     * @param value the new value for the bodyColor property.
     */
    public void setBodyColor(String value) {
    	this.bodyColor = value;
    }
    
 
    /**
     * Standard toString() method for all properties.
     * @return The String representation of the value.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Sports session Bean: /n \n sports Headlines: ");
        sb.append(this.sportsHeadlines);
        sb.append(" \n NFLHeadlines: ");
        sb.append(this.NFLHeadlines);
        sb.append(" \n NBAHeadlines: ");
        sb.append(this.NBAHeadlines);
        sb.append(" \n NHLHeadlines: ");
        sb.append(this.NHLHeadlines);
        sb.append(" \n TitlBarColor: ");
        sb.append(this.titleBarColor);
        sb.append(" \n BodyColor: ");
        sb.append(this.bodyColor);
        return sb.toString();
    }
    
    
    public void reset() {
        this.setSportsHeadlines("false");
        this.setNFLHeadlines("false");
        this.setNBAHeadlines("false");
        this.setNHLHeadlines("false");
        this.setTitleBarColor("#663333");
        this.setBodyColor("#cccc99");
    }
    
 
}
