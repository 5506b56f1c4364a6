/*
 * Holds one employee's number, first and last name and three integer values as a serializable bean
 * with plain getters and setters; toString joins every field into one labelled text.
 */
package com.ibm.entry.yourco.login;

public class DataBean implements java.io.Serializable {

  protected String empno = null;
  protected String firstName = null;
  protected String lastName = null;
  /**
   * These int fields start at 0 rather than null, so an unset value looks the same as a real zero.
   */
  protected int quote = 0;
  protected int stock = 0;
  protected int manager = 0;

  public String getEmpno() {
    return empno;
  }

  public void setEmpno(String value) {
     empno=value;
  }

  public String getFirstName() {
     return firstName;
  }

  public void setFirstName(String value) {
     firstName=value;
  }

  public String getLastName() {
     return lastName;
  }

  public void setLastName(String value) {
     lastName=value;
  }

  public int getQuote() {
     return quote;
  }

  public void setQuote(int value) {
     quote=value;
  }

  public int getStock() {
     return stock;
  }

  public void setStock(int value) {
     stock=value;
  }

  public int getManager() {
     return manager;
  }

  public void setManager(int value) {
     manager=value;
  }

  public String toString() {
   // The StringBuffer appends each field in turn, and a null name is written as the text null.
   StringBuffer strbuf = new StringBuffer("session Bean: /n \n empno: ").append(empno).append
       (" \n lastname: ").append(lastName).append(" \n firstname: ").append(firstName).append(" \n manager: ")
                .append(manager).append(" \n stock: ").append(stock).append(" \n quote: ").append(quote);
   return strbuf.toString();
  }
}
