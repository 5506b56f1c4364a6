package com.bellano.mail;

import java.util.Observable;
import java.util.Vector;

/**
 * The purpose of the HeaderList class is to have an Observable and Observer
 * agreement between this class and MimePart class. If a new HeaderParameter is
 * inserted, it notifies the MimeBodyParts inserted to the HeaderList, then they
 * have to add the new HeaderParameters. It is implemented by Observer
 * notification, but the name of the class does not refers to that case.
 */
public class HeaderList
        extends Observable {

    // Protected data members /////////////////////////////////////////////

    /**
     * The list of the HeaderParameters inserted to the HeaderList.
     */
    protected Vector headers;

    // Public Constructor /////////////////////////////////////////////////

    /**
     * Constructs an empty HeaderList.
     */
    public HeaderList() {
        headers = new Vector(1);
    }

    // Public /////////////////////////////////////////////////////////////

    /**
     * Adds a new header field to this list. If there already exists a header
     * field with the same name, the new one is not added.
     *
     * @param headerParameter the HeaderParameter to be added. Null values are
     *                        not allowed.
     */
    public void addHeader(HeaderParameter headerParameter) {
        if (headerParameter == null) {
            throw new IllegalArgumentException(
                    "parameter == null");
        }
        if (!containsHeader(headerParameter)) {
            headers.addElement(headerParameter);
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Adds a new header field to this list or modifies a previously added
     * one.
     *
     * @param name  The name of the header field. Null values are not allowed.
     * @param value The value of the header field.
     */
    public void setHeader(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException(
                    "name == null");
        }

        for (int i = 0; i < headers.size(); i++) {
            if (((HeaderParameter) headers.elementAt(i)).
                    getName().equalsIgnoreCase(name)) {
                ((HeaderParameter) headers.elementAt(
                        i)).setValue(value);
                setChanged();
                notifyObservers();
                return;
            }
        }
        addHeader(new HeaderParameter(name, value));
        setChanged();
        notifyObservers();
    }

    /**
     * Determines whether the parameter is added to the HeaderParameter list.
     */
    public boolean containsHeader(HeaderParameter headerParameter) {
        if (headerParameter == null) {
            return false;
        }
        for (int i = 0; i < headers.size(); i++) {
            if (((HeaderParameter) headers.elementAt(i)).
                    getName().equalsIgnoreCase(
                    headerParameter.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the header list.
     */
    public String getHeaderText() {
        StringBuffer headerText = new StringBuffer();
        for (int i = 0; i < headers.size(); i++) {
            headerText.append(
                    ((HeaderParameter) headers.elementAt(i)).toParameterString());
        }
        return headerText.toString();
    }
}
