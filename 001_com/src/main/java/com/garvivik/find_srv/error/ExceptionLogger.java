package com.garvivik.find_srv.error;

public class ExceptionLogger {
  public static void logException(Exception e) {
  	e.printStackTrace();
  }
  
  public static void reportException(Exception e) {
  	e.printStackTrace();
  }
}
