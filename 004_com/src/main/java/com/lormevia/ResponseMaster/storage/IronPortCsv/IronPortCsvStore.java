/*
 * Exposes a local directory, taken from the file part of the store URL, as a JavaMail store whose
 * only folder is an IronPortCsvFolder built in the constructor. Every INBOX lookup returns that
 * one folder, and connecting always succeeds without using credentials.
 */
package com.lormevia.ResponseMaster.storage.IronPortCsv;

import java.io.File;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

public class IronPortCsvStore extends Store
{
    private IronPortCsvFolder theFolder;
    private URLName myurlname = null;

    public IronPortCsvStore(Session session, URLName urlname) throws MessagingException
    {
        super(session, urlname);
        myurlname = urlname;

        // url is the URLName kept by the superclass; only its file part is used, and host and
        // credentials play no part.
        File ffile = new File(url.getFile());
        // Only existence is checked; a path that is not a directory lists nothing and yields an
        // empty folder.
        if (!ffile.exists()) {
            throw new MessagingException("Directory does not exist=" + ffile.getPath());
        }

        // The folder reads its first file here, so a read error makes construction fail.
        theFolder = new IronPortCsvFolder(this, ffile);
    }

    @Override
    public Folder getDefaultFolder() throws MessagingException
    {
        return theFolder;
    }

    @Override
    public Folder getFolder(String name) throws MessagingException
    {
        if (name != null && (name.equals(".") || name.equalsIgnoreCase("INBOX"))) {
            return theFolder;
        }
        throw new MessagingException("This protocol only supports INBOX, not other folders.");
    }

    @Override
    public Folder getFolder(URLName folderUrl) throws MessagingException
    {
        // No support for folders
        throw new MessagingException("This protocol only supports INBOX, not other folders.");
    }

    @Override
    public URLName getURLName()
    {
        return myurlname;
    }

    @Override
    protected boolean protocolConnect(String host, int port, String user, String password)
    {
        // We can connect!
        return true;
    }
}
