/*
 * Package-private checked exception for an unknown rule operator; it keeps the operator name.
 */
package com.lormevia.ResponseMaster;

/**
 * The name is kept in OperatorName for code in this package as well as in the message.
 */
class InvalidOperatorName extends Exception {
    private static final long serialVersionUID = -84264136752004175L;
    protected String OperatorName;
    protected InvalidOperatorName(String sOperatorName) 
    {
        super("Could not find the rule operator named " + sOperatorName);
        this.OperatorName=sOperatorName;
    }
}
