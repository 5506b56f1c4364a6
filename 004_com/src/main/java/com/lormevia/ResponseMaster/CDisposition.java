package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.dispositions.IDisposition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * a disposition is all the IDisposition objects that can be applied to a message 
 * once the message is categorized
 */
class CDisposition {
	
    // we store the disposition objects as an array, so we need to use a constant to say how 
    // many can be in the array
    private static int MAX_DISPOSITIONS = 20;
    
    // array of disposition objects that can be applied to the message, all dispositions in the 
    // collection are applied to each message
    private IDisposition[] aDispositions = new IDisposition[MAX_DISPOSITIONS];
    
    // for each disposition, its error files directory
    private String[] aDirectoriesForErrors = new String[MAX_DISPOSITIONS];

    // performance optimization, see if this collection is empty
    private boolean bHasDispositions = false;

    protected boolean hasDispositions() {
        return bHasDispositions;
    }
    
    protected void addDisposition(IDisposition disposition, String szDirectoryForErrors) throws ResponseMasterException {
        // mark that this collection has dispositions
        bHasDispositions = true;
        
        // add the disposition to our existing list
        for(int i=0; i<MAX_DISPOSITIONS; i++) {
            if (aDispositions[i]==null) {
                aDispositions[i] = disposition;
                aDirectoriesForErrors[i] = szDirectoryForErrors;
                return;
            }
        }
        throw new ResponseMasterException("Too many dispositions in this category, the limit is " + MAX_DISPOSITIONS);
    }
    
    
    
    
    
    
    ///////////////////////////////////////////
    //  Called to apply this disposition
    ///////////////////////////////////////////
    protected void Dispose(CMessage message) throws ResponseMasterException {
        try {
            // for each disposition that has to be applied for this kind of message...
            for(int i=0; i<MAX_DISPOSITIONS; i++) {
                if (aDispositions[i] != null) {
                    // apply the disposition to the message
                    try {
                        // get current disposition so it can be used to do various error handling if necessary
                        CMailboxThread.CurrentMailboxThread().SetCurrentDisposition(aDispositions[i]);
                        aDispositions[i].Dispose(message);
                        // resets the current disposition
                        CMailboxThread.CurrentMailboxThread().ClearCurrentDisposition();
                    } catch (ResponseMasterException e) {
                        // problem that is already reported
                        CMonitorManager.LogError("Error applying disposition #" + (i + 1) + " to " + message.getInfoForLogging(), e);
                        if (aDirectoriesForErrors[i] != null) {
                            // error processing for this disposition so write the error and continue running
                            WriteToErrorFile(aDirectoriesForErrors[i], message);
                        } else {
                            // rethrow
                            throw e;
                        }
                    }
                    catch(java.lang.RuntimeException e) {
                        CMonitorManager.LogError("Runtime exception applying disposition #" + (i+1) + " to " + message.getInfoForLogging(), e);
                        if (aDirectoriesForErrors[i]!=null) {
                            // error processing for this disposition so write the error and continue running
                            WriteToErrorFile(aDirectoriesForErrors[i], message);
                        }
                        else {
                            // rethrow
                            throw new ResponseMasterException("Runtime exception applying disposition #" + (i+1), e);
                        }
                    }
                } // end if valid disposition
            } // end for each disposition in category

            // delete the message, unless we are running a single time
            if (CMain.config.getOnePass()==false) {
                message.Delete();
            }
        } catch (Exception e) {
            // problem that is not already reported, so list in our event log
            CMonitorManager.LogError("Unexpected exception in Dispose on disposition object", e);
            throw new ResponseMasterException("Unexpected exception in Dispose on disposition object", e);
        } // end try/catch of entire 
    } // end Dispose()
    
    
    
    // write contents of the message to a file so we can examine the problem some time in the future
    private void WriteToErrorFile(String szDirectoryForErrors, CMessage message) {
        String sErrorFile="";
        try {
            // get the object (if this is a mail disposition, the Object string will be available)
            Message msg = (Message)message.getFieldAsObject("MessageObject");
            // create a file name
            String szGUID = message.getFieldNonNull("MessageGUID");
            sErrorFile=szDirectoryForErrors + File.separatorChar + szGUID;
            File outputFile = new File(sErrorFile);
            // write the bytes to the file
            FileOutputStream OutputFileStream = new java.io.FileOutputStream(outputFile);
            try {
                msg.writeTo(OutputFileStream);
                // flush and close
                OutputFileStream.flush();
            } finally {
                OutputFileStream.close();
            }
            CMonitorManager.LogTrace("Done writing message to error file=" + sErrorFile + ", msg=" + message.getInfoForLogging());
        } catch (MessagingException e) {
            CMonitorManager.LogError("MessagingException while writing to error file for msg=" + message.getInfoForLogging(), e);
        } catch (IOException e) {
            CMonitorManager.LogError("IOException while writing error file to file=" + sErrorFile + ", msg=" + message.getInfoForLogging(), e);
        }
    }// end WriteToErrorFile()
}
