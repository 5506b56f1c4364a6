/*
 * Checked exception for a message field name that cannot be found; it keeps the offending name.
 */
package com.lormevia.ResponseMaster;

/**
 * The name is kept in MessageFieldName as well as being part of the message text.
 */
public class InvalidMessageFieldName extends Exception {
    private static final long serialVersionUID = -2619256355165028068L;
    public String MessageFieldName;
    public InvalidMessageFieldName(String sMessageFieldName)
    {
        super("Could not find the message field named " + sMessageFieldName);
        this.MessageFieldName=sMessageFieldName;
    }
}
