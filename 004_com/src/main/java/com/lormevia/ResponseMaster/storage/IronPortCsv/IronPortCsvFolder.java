/*
 * Reads bounce records from a directory one file at a time, turning each qualifying line of the
 * chosen file into an IronPortCsvMessage held in a 1-based in-memory list. updatemsgs loads the
 * first regular file the directory lists. expunge drops messages flagged DELETED and, once none
 * remain, deletes that file from disk and loads the next one. The folder always answers as the
 * single open INBOX, refuses appends and has no subfolders, so callers work through
 * getMessageCount, getMessage, flags and expunge or close(true).
 */
package com.lormevia.ResponseMaster.storage.IronPortCsv;

import com.lormevia.ResponseMaster.CMonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

public class IronPortCsvFolder extends Folder
{
    private File directory = null;

    /**
     * File whose lines are currently loaded, or null when the last scan found no regular file;
     * expunge treats null as the signal to rescan.
     */
    private File currentFile = null;

    /**
     * Loaded messages in file order; index i holds message number i+1.
     */
    private Vector<IronPortCsvMessage> messages = new Vector<IronPortCsvMessage>();

    private synchronized void updatemsgs() throws MessagingException
    {
        messages.clear();
        currentFile = null;

        String[] fns = directory.list();
        // list() returns null if the path is not a readable directory, and then the folder stays
        // empty. Otherwise the first entry that is a regular file is taken, in whatever order
        // list() returns them.
        if (fns != null && fns.length > 0) {
            for (int x = 0; x < fns.length; x++) {
                File fc = new File(directory, fns[x]);
                if (fc.isFile()) {
                    currentFile = fc;
                    break;
                }
            }
        }

        if (currentFile != null) {
            CMonitorManager.LogTrace("Current IronPortCsv file = " + currentFile.getName());

            // File is there, lets process the contents
            FileInputStream fis = null;
            InputStreamReader isr = null;
            try {
                fis = new FileInputStream(currentFile);
                isr = new InputStreamReader(fis);
                // The buffer is sized from the file length in bytes, and only the characters this
                // single read returns are scanned.
                char[] buf = new char[(int) currentFile.length()];
                int read = isr.read(buf);
                int lastchar = 0;
                // Running x up to read inclusive flushes the last line even without a trailing
                // line break; for "ab\r\ncd" this gives "ab" at the \r, an empty piece at the \n,
                // and "cd" when x reaches 6.
                for (int x = 0; x <= read; x++) {
                    if (x == read || buf[x] == '\r' || buf[x] == '\n') {
                        // Pieces under two characters are skipped, which drops the empty piece
                        // between \r and \n as well as blank lines.
                        if ((x - lastchar) >= 2) {
                            String line = new String(buf, lastchar, x - lastchar);
                            try {
                                // messages.size() + 1 is the number the message gets if kept, so
                                // numbers stay consecutive even when non-bounce lines are dropped.
                                IronPortCsvMessage irmsg = new IronPortCsvMessage(this, line, messages.size() + 1);
                                if (irmsg.getIsBounceLine()) {
                                    messages.add(irmsg);
                                }
                            } catch (Throwable ex) {
                                // A failure on one line is logged and the scan goes on with the
                                // next line.
                                CMonitorManager.LogError("Exception creating IronPort message", ex);
                            }
                        }
                        lastchar = x + 1;
                    }
                }
            } catch (IOException ex) {
                throw new MessagingException("Error updating messages", ex);
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (Throwable ex) {
                        ;
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Throwable ex) {
                        ;
                    }
                }
            }
        }
    }

    public IronPortCsvFolder(IronPortCsvStore pstore, File dir) throws MessagingException
    {
        super(pstore);
        directory = dir;
        // Loading here makes the message count available as soon as the store builds the folder;
        // open() does no work.
        updatemsgs();
    }

    @Override
    public void appendMessages(Message[] msgs) throws MessagingException
    {
        throw new MessagingException("These logs are read-only");
    }

    @Override
    public void close(boolean doExpunge) throws MessagingException
    {
        if (doExpunge) {
            expunge();
        }
    }

    @Override
    public boolean create(int type) throws MessagingException
    {
        return false;
    }

    @Override
    public boolean delete(boolean recurse) throws MessagingException
    {
        return false;
    }

    @Override
    public boolean exists() throws MessagingException
    {
        return true;
    }

    @Override
    public Message[] expunge() throws MessagingException
    {
        // x advances only when nothing was removed, because remove shifts the following element
        // into index x.
        for (int x = 0; x < messages.size();) {
            IronPortCsvMessage message = messages.get(x);
            if (message.isSet(Flags.Flag.DELETED)) {
                messages.remove(x);
            } else {
                x++;
            }
        }

        // The file is deleted once no messages from it remain; non-bounce lines never became
        // messages, so a file with no bounce lines is deleted at the first expunge.
        if (currentFile != null && messages.size() == 0) {
            currentFile.delete();
            currentFile = null;
        }

        // Update messages
        if (currentFile == null) {
            // With no current file this rescans the directory, which also picks up files that
            // arrived after an earlier scan found none.
            updatemsgs();
        }

        // TODO: Should return messages which were expunged
        return null;
    }

    @Override
    public Folder getFolder(String name) throws MessagingException
    {
        // Both "." and a case-insensitive "INBOX" name this same folder; any other name is
        // rejected.
        if (name != null && (name.equals(".") || name.equalsIgnoreCase("INBOX"))) {
            return this;
        }
        throw new MessagingException("This protocol only supports INBOX, not other folders.");
    }

    @Override
    public String getFullName()
    {
        return "INBOX";
    }

    @Override
    public Message getMessage(int msgnum) throws MessagingException
    {
        // Message numbers are 1-based, so number 1 is index 0.
        return messages.get(msgnum - 1);
    }

    @Override
    public int getMessageCount() throws MessagingException
    {
        return messages.size();
    }

    @Override
    public String getName()
    {
        return "INBOX";
    }

    @Override
    public Folder getParent() throws MessagingException
    {
        return null;
    }

    @Override
    public Flags getPermanentFlags()
    {
        // NO permanent flags
        return null;
    }

    @Override
    public char getSeparator() throws MessagingException
    {
        return '/';
    }

    @Override
    public int getType() throws MessagingException
    {
        return Folder.HOLDS_MESSAGES;
    }

    @Override
    public boolean hasNewMessages() throws MessagingException
    {
        // Reports new messages whenever any are loaded, not only those added since an earlier
        // check.
        if (messages.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isOpen()
    {
        return true;
    }

    @Override
    public Folder[] list(String pattern) throws MessagingException
    {
        // NO support for folders
        return null;
    }

    @Override
    public void open(int mode) throws MessagingException
    {
        // Anyone can always open...
    }

    @Override
    public boolean renameTo(Folder folder) throws MessagingException
    {
        return false;
    }
}
