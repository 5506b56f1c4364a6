/*
 * Checked exception for reader failures, raised for null hostnames and unsupported makes.
 */
package com.melvavan.nconnect;

public class ReaderConnectionException extends Exception {	
	private static final long serialVersionUID = 1L;
	
	public ReaderConnectionException(Throwable cause){
		super(cause);
	}
	
	public ReaderConnectionException(String message){
		super(message);
	}	
}
