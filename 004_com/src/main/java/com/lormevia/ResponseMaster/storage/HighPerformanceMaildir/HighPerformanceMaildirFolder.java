package com.lormevia.ResponseMaster.storage.HighPerformanceMaildir;

import com.lormevia.ResponseMaster.storage.Maildir.MaildirFolder;
import com.lormevia.ResponseMaster.storage.Maildir.MaildirMessage;
import com.lormevia.ResponseMaster.storage.Maildir.MaildirStore;

import java.io.File;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * This implementation of a Maildir folder is identical to the regular
 * MaildirFolder implementation with the exception that the total list of
 * messages is not obtained. In the nominal case only a small subset of
 * the messages in a folder are available to be processed. Obtaining the
 * entire folder listing can take a long time in a folder containing
 * a very large number of messages.
 *
 * So when this implementation is used the number of messages returned
 * is limited to the CUR size limit (1000 if no limit is set).
 */
public class HighPerformanceMaildirFolder extends MaildirFolder
{

    private String[] newFileList;

    private int newFileListIndex;

    private String[] curFileList;

    private int curFileListIndex;
    
    public HighPerformanceMaildirFolder(String name, MaildirStore store)
            throws MessagingException {
        super(name, store);
    }

    /**
     * Create a MaildirFolder object.
     */
    protected MaildirFolder CreateFolderObject(String name, MaildirStore store)
            throws MessagingException {
        return new HighPerformanceMaildirFolder(name, store);
    }

    /**
     * Create a MaildirMessage object.
     */
    protected MaildirMessage CreateMessageObject(MaildirFolder folder,
            File msgfile, int msgnum) throws MessagingException {
        return new HighPerformanceMessage(folder, msgfile, msgnum);
    }

    /**
     * Clear the loaded messages and load the next batch of files.
     *
     * @return always null
     * @exception MessagingException
     */
    public synchronized Message[] expunge() throws MessagingException {
        if (messages != null) {
            messages.clear();
        }
        loadFiles();
        return null;
    }

    /**
     * Load file list.
     */
    protected synchronized void loadFiles() throws MessagingException {
        // Set up fresh storage for the messages we are about to load.
        messages = new Vector<>();
        
        // Asked to load files on a non-existent directory, ignore request
        if (!exists()) {
            return;
        }

        // Get the number of additional files we can load
        int fileCount = getLimitOnCurSize();
        if (fileCount <= 0) {
            fileCount = 1000;
        }

        // If we haven't loaded a list of files, or fewer than fileCount
        // entries remain unread, (re)load the directory listings.
        if (newFileList == null || curFileList == null
                || (newFileList.length - newFileListIndex)
                        + (curFileList.length - curFileListIndex) < fileCount) {
            newFileList = newDir.list();
            newFileListIndex = 0;
    
            curFileList = curDir.list();
            curFileListIndex = 0;
        }
        
        // If either of these lists are null, something funny is going on.
        // Abort.
        if (newFileList == null) {
            throw new MessagingException("Error opening new directory");
        }
        if (curFileList == null) {
            throw new MessagingException("Error opening cur directory");
        }

        // Now, try to load up fileCount number of elements. 
        newFileListIndex = GetFilesFromDirectory(newDir, newFileList, newFileListIndex, fileCount );
        curFileListIndex = GetFilesFromDirectory(curDir, curFileList, curFileListIndex, fileCount );
    }

    /**
     * Using the controls set in loadFiles, read in as many messages as possible.
     */
    private int GetFilesFromDirectory(File dir, String[] files, int index, int fileCount )
        throws javax.mail.MessagingException
    {
        // messageNumbers start at 1. So if the folder already holds fileCount messages, we are complete
        int messageNumber = messages.size() + 1;
        if( messageNumber > fileCount )
        {
            return index;
        }
        
        if( files.length > index )
        {
            for(;index < files.length && messageNumber <= fileCount; ++index)
            {
                File found = new File(dir, files[index]);
                // File doesn't work for us - move to the next one in the list.
                if (!found.isFile() || found.getName().startsWith(".nfs")
                        || found.getName().toLowerCase().endsWith(".tmp")) {
                    continue;
                }
    
                // Create a new message object
                MaildirMessage m = CreateMessageObject(this, found, messageNumber);

                // Add the new object to the messages list.                
                messages.addElement(m);
    
                // And finally, do some incrementing
                ++messageNumber; // For the new message added to messages
            }       
        }
        return index;
    }



}
