/*
 * Saves the MIME message held in a message field as a raw RFC 822 file under a configured root
 * directory. ReadFromFile reads the root directory, subfolder depth and field name from an XML
 * config, creates the root if it is missing, and checks that the field and MessageGUID exist.
 * Dispose derives nested folders from the first characters of the message GUID, creates them, and
 * writes the message with writeTo into a file named after the GUID with no extension. Close has
 * nothing to release.
 */
package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.mail.Message;
import javax.mail.MessagingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CDispositionWriteRFC822File implements IDisposition {
	
	/**
	 * The root under which the GUID-derived folders and files are created.
	 */
	private String sRootDirectory;
	/**
	 * Folder depth from 0 to 8; each level uses one GUID character.
	 */
	private int nNumSubfolders;
	/**
	 * Message field that holds the javax.mail Message to save; it defaults to MessageObject.
	 */
	private String sFieldName;

	@Override
	public void Close() {	}

	@Override
	public void ReadFromFile(String sFileName) throws ResponseMasterException {
		CMonitorManager.LogSystem("Reading detailed disposition config file=" + sFileName);
		Document oDoc = CXMLHelper.LoadFileIntoDOM(sFileName);
		
		// Exactly one Disposition element must appear anywhere in the document.
		NodeList oNlRoot = oDoc.getElementsByTagName("Disposition");
		if (oNlRoot.getLength() != 1) {
			throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition " +
					"config file(" + sFileName + "); there were " + oNlRoot.getLength());
		}
		Element oRoot = (Element)oNlRoot.item(0);
		
		sRootDirectory = CXMLHelper.getChildElementValue(oRoot, "RootDirectory", "./output/rfc822");
		//convert '/' to the systems file separtor
		sRootDirectory = sRootDirectory.replace('/', File.separatorChar);
		//if it is a relative directory, fix the absolute path
		sRootDirectory = CHelper.HandleRelativeConfigFileName(sFileName, sRootDirectory);
		CMonitorManager.LogSystem("RootDirectory=" + sRootDirectory);
		//validate that it is a directory
		File oRootDir = new File(sRootDirectory);
		// The root is created when it is absent; an existing plain file with that name is rejected
		// by the check that follows.
		if (!oRootDir.exists()) {
			CMonitorManager.LogSystem("Creating root directory="+sRootDirectory);
			if (!oRootDir.mkdirs()) {
				throw new ResponseMasterException("Couldn't create root directory for RFC822 files");
			}
		}
		if (!oRootDir.isDirectory()) {
			CMonitorManager.LogError("File with root directory name already exists, root directory="+sRootDirectory);
			throw new ResponseMasterException("File with root directory name already exists, root directory="+sRootDirectory);
		}
		
		// Values above 8 are capped. A zero or negative value writes the file directly into the
		// root.
		nNumSubfolders = CXMLHelper.getChildElementValue(oRoot, "NumberOfSubfolderLevels", 2);
		if (nNumSubfolders > 8) {
			CMonitorManager.LogWarning("NumberOfSubfolderLevels being changed to 8, since that is the maximum value");
			nNumSubfolders = 8;
		}
		CMonitorManager.LogSystem("NumberOfSubfolderLevels="+nNumSubfolders);
		
		sFieldName = CXMLHelper.getChildElementValue(oRoot, "FieldName", "MessageObject");
		if (!sFieldName.equals("MessageObject")) {
			CMonitorManager.LogSystem("FieldName="+sFieldName);
		}
		
		//verify that the fields are available
		try {
			eMessageFields.GetMessageFieldIdFromName(sFieldName);
			eMessageFields.GetMessageFieldIdFromName("MessageGUID"); 
		}
		catch (InvalidMessageFieldName e) {
			throw new ResponseMasterException("The WriteRFC822File disposition requires the " + e.MessageFieldName + " field to be available", e);
		}
	}

	@Override
	public void Dispose(CMessage oMessage) throws ResponseMasterException {
		String sFileName = "";
		CMonitorManager.LogTrace("Writing RFC822 file, subject=" + oMessage.getFieldNonNull("Subject") + ";receivedDatetime=" + oMessage.getFieldNonNull("ReceivedTimestamp") + ";guid=" + oMessage.getFieldNonNull("MessageGUID"));
		try {
			// The field must hold a javax.mail Message. A null value is logged as an error, but
			// the call still returns normally and nothing is saved.
			Message oMsg = (Message)oMessage.getFieldAsObject(sFieldName);
			if (oMsg == null) {
				CMonitorManager.LogError("Null "+sFieldName + " for subject=" + oMessage.getFieldNonNull("Subject") + ";receivedDatetime=" + oMessage.getFieldNonNull("ReceivedTimestamp") + ";guid=" + oMessage.getFieldNonNull("MessageGUID"));
				return;
			}
			
			//create the base directory path
			String sGuid = oMessage.getFieldNonNull("MessageGUID");
			sFileName = sRootDirectory;
			for(int i = 0; i<nNumSubfolders; i++) {
				sFileName += File.separatorChar;
				sFileName += sGuid.charAt(i);
			}
			//make the directory, if it doesn't exist
			File oDir = new File(sFileName);
			if (!oDir.exists()) {
				CMonitorManager.LogTrace("Creating directory="+sFileName);
				if (!oDir.mkdirs()) {
					CMonitorManager.LogError("Couldn't create directory=" + oDir.getAbsolutePath());
					throw new ResponseMasterException("Couldn't create directory=" + oDir.getAbsolutePath());
				}
			}
			//append the guid to the directory path
			sFileName += File.separatorChar;
			sFileName += sGuid;
			
			//now write the data to the file
			File oOutFile = new File(sFileName);
			FileOutputStream oFos = new FileOutputStream(oOutFile);
			try {
				// writeTo emits the headers and body in RFC 822 form, and the finally block closes
				// the file even if writing fails.
				oMsg.writeTo(oFos);
				oFos.flush();
			} finally {
				oFos.close();
			}
			
			CMonitorManager.LogTrace("Done writing RFC822 file");
		}
		catch (MessagingException e) {
			CMonitorManager.LogError("MessagingException while writing to RFC822 file", e);
			throw new ResponseMasterException("MessagingException while writing", e);
		} catch (IOException e) {
			CMonitorManager.LogError("IOException while writing RFC822 file to file=" + sFileName, e);
			throw new ResponseMasterException("IOException while writing RFC822 file to file=" + sFileName, e);
		}
	}
}
