package com.bellano.mail;

/**
 * General e-mail address related exception class. May repressent an invalid or
 * unsent address.
 *
 */
public class MailAddressException
        extends MailException {

    // Protected data members /////////////////////////////////////////////////

    /**
     * String repressention of an invalid e-mail address.
     */
    protected String address;

    // Public Constructors ////////////////////////////////////////////////////

    /**
     * Constructs a <code>MailAddressException</code> exception.
     */
    public MailAddressException() {
        super();
        address = "";
    }

    /**
     * Constructs a <code>MailAddressException</code> exception with the
     * specified invalid address.
     *
     * @param address a String object representing the invalid e-mail address.
     */
    public MailAddressException(String address) {
        super();
        this.address = address;
    }

    // Public /////////////////////////////////////////////////////////////////

    /**
     * Returns a <code>String</code> object containing the invalid e-mail
     * address if specified.
     *
     * @return a <code>String</code> object containing the exception's
     *         description.
     */
    @Override
    public String toString() {
        return "MailAddressException"
                + (address.length() != 0
                ? "invalid address = " + address
                : "");
    }

    
}
