package com.ibm.entry.sessionBeans;

public class NewsBean implements java.io.Serializable{
	//Condition attributes
	protected String newsHeadlines = "false";
	protected String worldHeadlines = "false";
	protected String usHeadlines = "false";
	protected String techHeadlines = "false";
	

    /**
     * Accessor method for newsHeadlines property.
     * @return the newsHeadlines  property.
     */
    public String getNewsHeadlines() {
    	return this.newsHeadlines;
    }

    /**
     * Mutator method for newsHeadlines property.
     * @param value the new value for the newsHeadlines property.
     */
  public   void setNewsHeadlines(String value) {
    	this.newsHeadlines = value;
    }
    
    /**
     * Accessor method for worldHeadlines property.
     * @return the worldHeadlines  property.
     */
    public String getWorldHeadlines() {
    	return this.worldHeadlines;
    }
    
    /**
     * Mutator method for worldHeadlines property.
     * @param value the new value for the worldHeadlines property.
     */
    public void setWorldHeadlines(String value) {
    	this.worldHeadlines = value;
    }
    
    /**
     * Accessor method for usHeadlines property.
     * @return the usHeadlines  property.
     */
    public String getUSHeadlines() {
    	return this.usHeadlines;
    }
    
    /**
     * Mutator method for usHeadlines property.
     * @param value the new value for the usHeadlines property.
     */
    public void setUSHeadlines(String value) {
    	this.usHeadlines = value;
    }
    
 
  
 
    /**
     * Accessor method for techHeadlines property.
     * @return the techHeadlines  property.
     */
    public String getTechHeadlines() {
    	return this.techHeadlines;
    }
    
    /**
     * Mutator method for techHeadlines property.
     * @param value the new value for the techHeadlines property.
     */
    public void setTechHeadlines(String value) {
    	this.techHeadlines = value;
    }
  
 
    /**
     * Standard toString() method for all properties.
     * @return The String representation of the value.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("news session Bean: /n \n news Headlines: ");
        sb.append(this.newsHeadlines);
        sb.append(" \n WorldHeadlines: ");
        sb.append(this.worldHeadlines);
        sb.append(" \n USHeadlines: ");
        sb.append(this.usHeadlines);
        sb.append(" \n TechHeadlines: ");
        sb.append(this.techHeadlines);
        return sb.toString();
    }
    
    public void reset() {
        this.setNewsHeadlines("false");
        this.setWorldHeadlines("false");
        this.setUSHeadlines("false");
        this.setTechHeadlines("false");
    }
    
}
