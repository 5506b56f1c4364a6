package com.ibm.db.jsptags;

import javax.servlet.jsp.JspException;

/**
 * Reports a failure of a database tag; the text comes from SQLTagMessages.
 */
public class SqlTagException extends JspException {

	public SqlTagException(String message, Throwable cause) {
		super(message, cause);
	}
}
