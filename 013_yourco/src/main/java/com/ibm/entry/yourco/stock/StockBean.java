/*
 * Reading the quote or numerator draws and stores a new random value; the change getters derive
 * from those stored values, so call them after.
 */
package com.ibm.entry.yourco.stock;

public class StockBean implements java.io.Serializable {

  protected static int stockBase = 55;
  protected static int stockDenominator = 8 ;

  protected int stockQuote = 0;
  protected int stockNumerator = 0;
  protected int stockChange = 0;

  public int getStockQuote() {
    // Math.random is in [0,1), so this yields 55 to 64.
    stockQuote = stockBase + (int)(10 * (Math.random())) ;
    return stockQuote; 
  }

  public int getStockNumerator() {
    stockNumerator = 1 + (int)(7  * (Math.random())) ;
    return stockNumerator; 
  }

  public int getStockDenominator() {
    return stockDenominator; 
  }

  public int getStockChange() {
    // Before any getStockQuote call stockQuote is 0, giving -55.
    stockChange = stockQuote-stockBase;
    return stockChange; 
  }

  public int getStockChangeNumerator() {
    return stockNumerator; 
  }

}
