package com.bellano.mail;

/**
 * An e-mail address (<code>local-part@domain</code>).
 */
public class MailAddress {

    protected String address;

    /**
     * @throws MailAddressException if the address has no '@'.
     */
    public MailAddress(String address) throws MailAddressException {
        if (address == null || address.indexOf('@') < 1) {
            throw new MailAddressException(address == null ? "" : address);
        }
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return address;
    }
}
