package com.ibm.entry.sessionBeans;

public class StockBean implements java.io.Serializable{
	//Condition attributes
	protected String stockSymbol = "IBM";
	protected String companyName = "International Business Machines";
	
    /**
     * Accessor method for stockSymbol property.
     * @return the stockSymbol  property.
     */
    public String getStockSymbol() {
    	return this.stockSymbol;
    }

    /**
     * Mutator method for stockSymbol property.
     * @param value the new value for the stockSymbol property.
     */
  public   void setStockSymbol(String value) {
    	this.stockSymbol = value;
    }
    
    /**
     * Accessor method for companyName property.
     * @return the companyName  property.
     */
    public String getCompanyName() {
    	return this.companyName;
    }
    
    /**
     * Mutator method for companyName property.
     * @param value the new value for the companyName property.
     */
    public void setCompanyName(String value) {
    	this.companyName = value;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer("/n Stock session Bean: \n    company Name: ");
        sb.append(this.companyName);
        sb.append(" \n    stock Symbol: ");
        sb.append(this.stockSymbol);
        return sb.toString();
    }
    
  /**
     * Standard reset() method for bean.
     */
    public void reset() {
        this.setCompanyName("International Business Machines");
        this.setStockSymbol("IBM");
  
    }
    
}
