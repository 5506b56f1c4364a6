/*
 * Copies each message into a folder of an IMAP mailbox whose name is built from a template with
 * the message's category and matched rule. ReadFromFile loads the mailbox connection details and
 * the folder template, then connects to INBOX at once so that a bad configuration fails at load
 * time. Dispose resolves the folder name, optionally copies the message with a rewritten subject,
 * and appends it through Connect inside a retry loop. Connect and Close share the open store, the
 * inbox and the last destination folder; these are reused between messages and are rebuilt after
 * Close clears them.
 */
package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.MailboxConnectionInfo;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import javax.mail.Folder;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;
import javax.mail.StoreClosedException;
import javax.mail.internet.MimeMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * Handle copying the message to a folder on an IMAP folder.
 */
public class CDispositionCopyToIMAPFolder implements IDisposition
{

    /*
     * (non-Javadoc)
     * 
     * @see IDisposition#Close()
     */
    public synchronized void Close()
    {
        // The folders are closed before the store. The last folder is skipped when it is the inbox
        // so that the inbox is not closed twice.
        try
        {
            if (_oLastDestFolder != null && _oLastDestFolder != _oDestInbox
                    && _oLastDestFolder.isOpen())
                _oLastDestFolder.close(false);
            // _oDestStore has to be closed AFTER _oDestInbox closed!
            if (_oDestInbox != null && _oDestInbox.isOpen())
                _oDestInbox.close(false);
            if (_oDestStore != null)
                _oDestStore.close();
        }
        catch (Exception e)
        {
            CMonitorManager.LogTrace("Exception closing folder in CopyToIMAP", e);
        }
        finally
        {
            // All references are cleared even when closing throws, so the next Connect opens a
            // fresh store and inbox.
            _oLastDestFolder = null;
            _oDestInbox = null;
            _oDestStore = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * IDisposition#ReadFromFile(String)
     */
    public void ReadFromFile(String sConfigFilename) throws ResponseMasterException
    {
        CMonitorManager.LogSystem("Reading detailed disposition config file=" + sConfigFilename);
        
        try
        {
            // This throws InvalidMessageFieldName when no MessageObject field is defined, and
            // Dispose needs that field to get the raw message.
            eMessageFields.GetMessageFieldIdFromName("MessageObject");
        }
        catch (InvalidMessageFieldName e)
        {
            throw new ResponseMasterException("The Copy To IMAP Folder disposition requires the MessageObject field to be available", e);
        }

        Document document = CXMLHelper.LoadFileIntoDOM(sConfigFilename);

        NodeList nodeList = document.getElementsByTagName("Disposition");
        if (nodeList.getLength() != 1)
            throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sConfigFilename + "); there were " + nodeList.getLength());
        // There should be exactly one Disposition element
        Element dispositionElement = (Element) nodeList.item(0);

        _oMailboxConnectionInfo = new MailboxConnectionInfo();
        _oMailboxConnectionInfo.ReadFromNode(dispositionElement, sConfigFilename);
        // The subfolder is cleared on the connection info so that GetFolder returns the base
        // folder; the subfolder is then read separately as a template that Dispose fills in per
        // message.
        _oMailboxConnectionInfo.ClearSubfolder();
        
        _sSubfolder = CXMLHelper.getChildElementValue(dispositionElement, "Subfolder", "INBOX");
        CMonitorManager.LogSystem("Subfolder=" + _sSubfolder);
        
        // Any nonzero value turns the option on, and a missing element counts as 0 (off).
        if(CXMLHelper.getChildElementValue(dispositionElement, "PutMessageGUIDInSubject", 0) == 0)
            _bPutMessageGUIDInSubject = false;
        else
            _bPutMessageGUIDInSubject = true;
        CMonitorManager.LogSystem("Put Message GUID in Subject=" + _bPutMessageGUIDInSubject);
        
        try
        {
            // Verify right away that we can log in and use the folder,
            // so configuration errors are reported when reading the config.
            Connect("INBOX");
        }
        catch (MessagingException e)
        {
            CMonitorManager.LogError("Error opening mailbox for CopyToIMAP", e);
            throw new ResponseMasterException("Error opening mailbox/folder for CopyToIMAP", e);
        }
        CMonitorManager.LogSystem("Successfully opened mailbox");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * IDisposition#Dispose(com.lormevia.ResponseMaster.CMessage)
     */
    public synchronized void Dispose(CMessage message) throws ResponseMasterException
    {
        // Substitute the category and matched rule into the folder name
        String sTemp = _sSubfolder;
        // Example: a Subfolder of "Sorted/%category%" with Category "Bounce" gives the folder
        // "Sorted/Bounce".
        sTemp = CHelper.replaceString(sTemp, "%category%", message.getFieldNonNull("Category"), true);
        sTemp = CHelper.replaceString(sTemp, "%rulematched%", message.getFieldNonNull("RuleMatched"), true);

        CMonitorManager.LogTrace("Copying message to " + sTemp);
        
        // This requires MessageObject to hold a javax.mail Message, which ReadFromFile confirmed
        // is a known field.
        Message originalMessage = (Message)message.getFieldAsObject("MessageObject");
      
        MimeMessage theMessage = null;
        boolean bSuccess = false;

        // Up to 15 attempts with a 5000 ms sleep after each failure, so a message that never
        // copies waits about 75 seconds before the exception.
        for(int iRetry = 0; iRetry < 15; iRetry++)
        {
            try
            {
                if (_bPutMessageGUIDInSubject)
                {
                    // Copy the message with a subject that identifies the original message
                    if (originalMessage instanceof MimeMessage)
                    {
                        // The message is copied so that changing the subject leaves the source
                        // message unchanged.
                        theMessage = new MimeMessage((MimeMessage)originalMessage);
                        // The five fields are joined with a single backslash:
                        // OriginalToAddress\MessageGUID\Category\RuleMatched\Subject.
                        theMessage.setSubject( 
                                message.getFieldNonNull("OriginalToAddress") + 
                                "\\" + message.getFieldNonNull("MessageGUID") + 
                                "\\" + message.getFieldNonNull("Category") + 
                                "\\" + message.getFieldNonNull("RuleMatched") + 
                                "\\" + message.getFieldNonNull("Subject"));
                    }
                }
                else
                {
                    theMessage = (MimeMessage)originalMessage;
                }

                // The result is stored in _oLastDestFolder, so Close can reach it and the next
                // message for the same folder reuses it.
                _oLastDestFolder = Connect(sTemp);
                
                Message rawSource[] = new Message[1];
                rawSource[0] = theMessage;

                CMonitorManager.LogTrace("About to copy message");
                _oLastDestFolder.appendMessages(rawSource);
                CMonitorManager.LogTrace("Done copying message");
                bSuccess = true;
                
                break; // Exit the retry loop
            }
            catch(StoreClosedException e)
            {
                CMonitorManager.LogError("Message copy failed, retry#=" + iRetry, e);
                // A closed store makes every cached handle unusable, so everything is torn down
                // and the next Connect reconnects.
                Close();
                // Sleep it off
                CHelper.Sleep(5000);
            }
            catch(FolderClosedException e)
            {
                CMonitorManager.LogError("Message copy failed, retry#=" + iRetry + ", re-opening folder", e);
                // Only the inbox is dropped here; Connect sees the null inbox and reopens it from
                // the connection info while the other handles stay as they are.
                _oDestInbox = null;
                // Sleep it off
                CHelper.Sleep(5000);
            }
            catch(MessagingException e)
            {
                CMonitorManager.LogError("Message copy failed, retry#=" + iRetry, e);
                Close();
                // Sleep it off
                CHelper.Sleep(5000);
            }
        }
        
        if(!bSuccess)
            throw new ResponseMasterException("Message copy failed, error");
    }

    private synchronized Folder Connect(String sFolderName) throws MessagingException
    {       
        // When there is no store, Close first clears any leftover folder references so that
        // nothing from an earlier connection is reused.
        if(_oDestStore == null)
            Close();
        
        if(_oDestStore == null || _oDestInbox == null)
        {
            // The inbox is opened READ_WRITE, and the store is taken from the same folder so Close
            // can shut it down afterwards.
            Folder oDestFolder = _oMailboxConnectionInfo.GetFolder();
            _oDestStore = oDestFolder.getStore();
            oDestFolder.open(Folder.READ_WRITE);
            _oDestInbox = oDestFolder;
        }
        
        // The cached folder is returned only when both the folder object and its name are set and
        // the name matches exactly.
        if(_oLastDestFolder != null && _sLastDestFolderName != null && _sLastDestFolderName.equals(sFolderName))
            return _oLastDestFolder;
        
        Folder oDestFolder = null;
        
        if (sFolderName.equals("INBOX"))
        {
            oDestFolder = _oDestInbox; 
        }
        else
        {
            // Some servers say the INBOX does not hold folders,
            // in which case the subfolder is a peer of the INBOX
            if(_oMailboxConnectionInfo.getInboxHoldsFolders())
                oDestFolder = _oDestInbox.getFolder(sFolderName);
            else
                oDestFolder = _oDestInbox.getParent().getFolder(sFolderName);
        }

        // A missing destination folder is created as one that holds messages, so a new category
        // gets its folder on first use.
        if (!oDestFolder.exists())
        {
            CMonitorManager.LogTrace("Creating folder=" + sFolderName);
            oDestFolder.create(Folder.HOLDS_MESSAGES);
        }

        // Only one destination folder is kept open at a time; the previous one is closed when the
        // target changes, and errors while closing are ignored.
        if(_oLastDestFolder != null && _oLastDestFolder != oDestFolder)
        {
            try
            {
                _oLastDestFolder.close(false);
            }
            catch(Exception e)
            {         
            }
            finally
            {
                _oLastDestFolder = null;
            }
        }
        
        _oLastDestFolder = oDestFolder;
        _sLastDestFolderName = sFolderName;
        return _oLastDestFolder;
    }

    /**
     * This is set in ReadFromFile and used by Connect to get the base folder.
     */
    private MailboxConnectionInfo _oMailboxConnectionInfo;
    private boolean _bPutMessageGUIDInSubject;
    private Folder _oDestInbox;
    private Store _oDestStore;
    
    // The last destination folder is kept open so it is not
    // re-opened for every message
    private Folder _oLastDestFolder = null;
    /**
     * This is the key for the cached folder in Connect. It is compared with the resolved name, not
     * with the template.
     */
    private String _sLastDestFolderName = null;
    
    /**
     * This is the folder template that may contain %category% and %rulematched%. It defaults to
     * INBOX, and Connect treats INBOX as the inbox itself.
     */
    private String _sSubfolder;

}
