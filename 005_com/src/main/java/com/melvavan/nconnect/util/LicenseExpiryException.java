package com.melvavan.nconnect.util;

public class LicenseExpiryException extends Exception {
	private static final long serialVersionUID = 1L;

	public LicenseExpiryException(String message) {
		super(message);
	}
}
