package com.ibm.entry.sessionBeans;

public class EntertainmentBean implements java.io.Serializable{
	//Condition attributes
	protected String entertainmentHeadlines = "false";
	protected String movieHeadlines = "false";
	protected String tvHeadlines = "false";
	protected String gamingHeadlines = "false";
	

    /**
     * Accessor method for entertainmentHeadlines property.
     * @return the entertainmentHeadlines  property.
     */
    public String getEntertainmentHeadlines() {
    	return this.entertainmentHeadlines;
    }

    /**
     * Mutator method for entertainmentHeadlines property.
     * @param value the new value for the entertainmentHeadlines property.
     */
  public   void setEntertainmentHeadlines(String value) {
    	this.entertainmentHeadlines = value;
    }
    
    /**
     * Accessor method for movieHeadlines property.
     * @return the movieHeadlines  property.
     */
    public String getMovieHeadlines() {
    	return this.movieHeadlines;
    }
    
    /**
     * Mutator method for movieHeadlines property.
     * @param value the new value for the movieHeadlines property.
     */
    public void setMovieHeadlines(String value) {
    	this.movieHeadlines = value;
    }
    
 
    /**
     * Accessor method for tvHeadlines property.
     * @return the tvHeadlines  property.
     */
    public String getTVHeadlines() {
    	return this.tvHeadlines;
    }
    
    /**
     * Mutator method for tvHeadlines property.
     * @param value the new value for the tvHeadlines property.
     */
    public void setTVHeadlines(String value) {
    	this.tvHeadlines = value;
    }
  
 
    /**
     * Accessor method for gamingHeadlines property.
     * @return the gamingHeadlines  property.
     */
    public String getGamingHeadlines() {
    	return this.gamingHeadlines;
    }
    
    /**
     * Mutator method for gamingHeadlines property.
     * @param value the new value for the gamingHeadlines property.
     */
    public void setGamingHeadlines(String value) {
    	this.gamingHeadlines = value;
    }
  
 
    /**
     * Standard toString() method for all properties.
     * @return The String representation of the value.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("entertainment session Bean: /n \n entertainment Headlines: ");
        sb.append(this.entertainmentHeadlines);
        sb.append(" \n MovieHeadlines: ");
        sb.append(this.movieHeadlines);
        sb.append(" \n TVHeadlines: ");
        sb.append(this.tvHeadlines);
        sb.append(" \n GamingHeadlines: ");
        sb.append(this.gamingHeadlines);
        return sb.toString();
    }
    
    public void reset() {
        this.setEntertainmentHeadlines("false");
        this.setMovieHeadlines("false");
        this.setTVHeadlines("false");
        this.setGamingHeadlines("false");

    }
    

    
}
