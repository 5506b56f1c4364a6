package com.lormevia.ResponseMaster.storage.HighPerformanceMaildir;

import com.lormevia.ResponseMaster.storage.Maildir.MaildirStore;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.URLName;

/**
 * Explicit use of the HighPerformance filesystem classes
 *
 */
public class HighPerformanceMaildirStore extends MaildirStore {
    /**
     * Constructor.
     */
    public HighPerformanceMaildirStore(Session session, URLName name) {
        super(session, name);
    }

    /**
     * Get the named folder.
     *
     * @param name
     *            Name of the folder
     * @return The Folder instance
     * @exception MessagingException
     */
    public Folder getFolder(String name) throws MessagingException {
        return new HighPerformanceMaildirFolder(name, this);
    }

    /**
     * Return the root of the Maildir tree.
     *
     * @return The implementation-specific root folder
     * @exception MessagingException
     */
    public Folder getDefaultFolder() throws MessagingException {
        return new HighPerformanceMaildirFolder(".", this);
    }


}
