/*
 * Inserts each MIME attachment of a message into a database table, one row per attachment.
 * ReadFromFile loads the driver class, connection settings and table name from an XML config,
 * builds the INSERT text and calls Connect, which opens the connection and prepares the statement
 * that Dispose reuses. Dispose walks the message's part tree with FindAttachments, then binds the
 * GUID, a 1-based attachment number, the plain MIME type, the file name and the content bytes, and
 * runs one insert per attachment. The connection and prepared statement are shared state: a failed
 * insert drops the connection so that the next Dispose call reconnects.
 */
package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMultipart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CDispositionWriteAttachmentsToDB implements IDisposition {
	
	/**
	 * Set by Connect and cleared by Close or by a failed insert; a null value makes the next
	 * Dispose call reconnect.
	 */
	private Connection oConn;
	private String sDriverClass;
	private String sConnectionString;
	private String sUID;
	private String sPWD;
	private String sTableName;
	private String sSQL;
	/**
	 * Prepared from sSQL on the current connection and replaced on every Connect, so it is only
	 * usable while oConn is.
	 */
	private PreparedStatement oStmt;
	/**
	 * Field ids are resolved once in ReadFromFile, so Dispose does no name lookups per message.
	 */
	private int iMessageGuidFieldId;
	private int iMessageObjectFieldId;

	@Override
	public synchronized void Close() {
		try {
			if (oConn != null) {
				oConn.close();
				oConn = null;
			}
		}
		catch (Exception e) {
			//its ok
		}
	}

	@Override
	public void ReadFromFile(String sFileName) throws ResponseMasterException {
		CMonitorManager.LogSystem("Reading detailed disposition config file=" + sFileName);
		Document oDoc = CXMLHelper.LoadFileIntoDOM(sFileName);
		
		// getElementsByTagName searches the whole document, so exactly one Disposition element
		// must appear anywhere in it.
		NodeList oNlRoot = oDoc.getElementsByTagName("Disposition");
		if (oNlRoot.getLength() != 1) {
			throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition " +
					"config file(" + sFileName + "); there were " + oNlRoot.getLength());
		}
		Element oRoot = (Element)oNlRoot.item(0);
		
		// With no DriverClass element, the JDBC-ODBC bridge driver class is used.
		sDriverClass = CXMLHelper.getChildElementValue(oRoot, "DriverClass", "sun.jdbc.odbc.JdbcOdbcDriver");
		CMonitorManager.LogSystem("DriverClass=" + sDriverClass);

		// Each lookup of a required or optional element passes a marker default that is checked
		// right after the lookup; a missing ConnectionString is fatal.
		sConnectionString = CXMLHelper.getChildElementValue(oRoot, "ConnectionString", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sConnectionString == "asdkjdf1398alsjdo389ur10jalsdkk") {
			throw new ResponseMasterException("Expected a ConnectionString element in the detailed disposition config file(" + sFileName + ")");
		}
		CMonitorManager.LogSystem("ConnectionString=" + sConnectionString);
		// Turns a bare name into a JDBC URL. For example, Orders has no colon and becomes
		// jdbc:odbc:Orders, while odbc:Orders keeps its colon and only gets jdbc: in front at the
		// next step, which gives the same result.
		if (sConnectionString.indexOf(":") < 0) {
			sConnectionString = "jdbc:odbc:" + sConnectionString;
			CMonitorManager.LogSystem("ConnectionString changed to=" + sConnectionString);
		}
		// A value that already starts with jdbc in any letter case, such as JDBC:odbc:Orders, is
		// left unchanged.
		if (sConnectionString.substring(0,4).equalsIgnoreCase("jdbc") == false) {
			sConnectionString = "jdbc:" + sConnectionString;
			CMonitorManager.LogSystem("ConnectionString changed to=" + sConnectionString);			
		}
		
		// A missing UID is not an error; it becomes null, and the null credentials are passed to
		// DriverManager as they are.
		sUID = CXMLHelper.getChildElementValue(oRoot, "UID", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sUID == "asdkjdf1398alsjdo389ur10jalsdkk") {
			CMonitorManager.LogWarning("No UID element found in the DB config file="+sFileName+", assuming there is no uid/pwd");
			sUID = null;
		}
		CMonitorManager.LogSystem("UID=" + sUID);
		
		sPWD = CHelper.decryptPassword(CXMLHelper.getChildElementValue(oRoot, "PWD", "asdkjdf1398alsjdo389ur10jalsdkk"));
		if (sPWD == "asdkjdf1398alsjdo389ur10jalsdkk") {
			CMonitorManager.LogWarning("No PWD element found in the DB config file="+sFileName+", assuming there is no uid/pwd");
			sPWD = null;
		}
		
		// Loading the class lets the driver register with DriverManager, so that getConnection in
		// Connect can find it. A missing class stops configuration.
		CMonitorManager.LogTrace("Loading the database driver=" + sDriverClass);
		try {
			Class.forName (sDriverClass);
		}
		catch (ClassNotFoundException e) {
			CMonitorManager.LogError("Couldn't load jdbc driver", e);
			throw new ResponseMasterException("Couldn't load jdbc driver", e);
		}

		// TableName is required and is placed directly into the INSERT text, so it must be a table
		// name the target database accepts as written.
		sTableName = CXMLHelper.getChildElementValue(oRoot, "TableName", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sTableName == "asdkjdf1398alsjdo389ur10jalsdkk") {
			throw new ResponseMasterException("Expected a TableName element in the detailed disposition config file(" + sFileName + ")");
		}
		CMonitorManager.LogSystem("Tablename=" + sTableName);
		//the insert statement, prepared in Connect
		sSQL="INSERT INTO " + sTableName + "(MessageGUID,AttachmentNumber,MimeType,FileName,AttachmentData) values (?,?,?,?,?)";
		try {
			// Both message fields must exist in the field registry; the error thrown for a missing
			// one names that field.
			iMessageGuidFieldId = eMessageFields.GetMessageFieldIdFromName("MessageGUID");
			iMessageObjectFieldId = eMessageFields.GetMessageFieldIdFromName("MessageObject");
		}
		catch (InvalidMessageFieldName e) {
			throw new ResponseMasterException(e.MessageFieldName + " was not found.", e);
		}

		// The connection is opened during configuration, so bad database settings fail here rather
		// than on the first message.
		Connect();
		CMonitorManager.LogSystem("Finished reading detailed disposition config file=" + sFileName);
	}

	@Override
	public synchronized void Dispose(CMessage oMessage) throws ResponseMasterException {
		CMonitorManager.LogTrace("Writing Attachments to DB");
		//make sure the connection is ok
		if (oConn == null)
			Connect();
		
		//get the attachments
		Vector<Part> oAttachments = new Vector<Part>();
		try {
			// The message field must hold a javax.mail Message. Its part tree is flattened into
			// oAttachments depth-first, in part order.
			FindAttachments((Message)oMessage.getFieldAsObject(iMessageObjectFieldId), oAttachments);
		}
		catch (MessagingException e) {
			CMonitorManager.LogError("Messaging Exception getting attachments", e);
			throw new ResponseMasterException("Messaging Exception getting attachments", e);
		}
		catch (IOException e) {
			CMonitorManager.LogError("IOException getting attachments", e);
			throw new ResponseMasterException("IOException getting attachments", e);
		}
		CMonitorManager.LogTrace("Found " + Integer.toString(oAttachments.size()) + " attachments to write.");
		
		// A message with no attachments writes nothing and returns normally.
		for(int iAttach = 0; iAttach < oAttachments.size(); iAttach++) {
			//add the parameters
			Part oAttachPart = oAttachments.elementAt(iAttach);
			try {
				// Parameters are cleared because the same prepared statement is reused for every
				// attachment of every message.
				oStmt.clearParameters();
				Object oGuid = oMessage.getFieldAsObject(iMessageGuidFieldId);
				oStmt.setString(1, (String)oGuid);
				// Attachment numbers start at 1, so the third attachment found is stored with
				// AttachmentNumber 3.
				oStmt.setInt(2, (iAttach+1));
				oStmt.setString(3, CHelper.GetPlainMimeType(oAttachPart.getContentType()));
				oStmt.setString(4, oAttachPart.getFileName());
				//read the data
				byte[] bData = CHelper.ReadToEnd(oAttachPart.getInputStream());
				ByteArrayInputStream bais = new ByteArrayInputStream(bData);
				oStmt.setBinaryStream(5, bais, bData.length);
			}
			catch (SQLException e) {
				CMonitorManager.LogError("Error adding parameter", e);
				throw new ResponseMasterException("Error adding parameter", e);
			}
			catch (MessagingException e) {
				CMonitorManager.LogError("Messaging Exception getting data", e);
				throw new ResponseMasterException("Error getting data", e);
			}
			catch (IOException e) {
				CMonitorManager.LogError("IO Exception getting data", e);
				throw new ResponseMasterException("IO Error getting data", e);
			}
	
			//write the attachment to the db
			try {
				// Each insert runs on its own. If a later attachment fails, rows already written
				// for earlier attachments of the same message are not removed here.
				int iRows = oStmt.executeUpdate();
				CMonitorManager.LogTrace("Affected " + iRows + " rows");
			}
			catch (SQLException e) {
				//close the connection - something bad happened.
				synchronized(this) {
					try {
						oConn.close();
					}
					catch (Exception e2) {
						//doesn't matter
					}
					oConn = null;
				}
				CMonitorManager.LogError("Error writing to database, sql=" + sSQL, e);
				throw new ResponseMasterException("Error writing to database", e);
			}
		}
	}

	/**
	 * Opens the connection and prepares sSQL on it. On failure, Close releases any connection that
	 * was half opened and leaves oConn null, so the next Dispose tries again.
	 */
	private void Connect() throws ResponseMasterException {
		CMonitorManager.LogTrace("Establishing a database connection to "+ sConnectionString);
		try {
			oConn = DriverManager.getConnection(sConnectionString, sUID, sPWD);
			CMonitorManager.LogTrace("Connected successfully");
			oStmt = oConn.prepareStatement(sSQL);
			CMonitorManager.LogTrace("Prepared statement");
		} 
		catch (SQLException e) {
			Close();
			CMonitorManager.LogError("Connection to " + sConnectionString + " failed", e);
			throw new ResponseMasterException("Connection to " + sConnectionString + " failed", e);
		}
	}
		
	/**
	 * Collects parts whose disposition is attachment and descends depth-first into multipart
	 * content. A part marked as an attachment is not searched further. Non-multipart parts without
	 * that disposition, such as inline bodies, are ignored.
	 */
	private void FindAttachments(Part oPart, Vector<Part> oAttachments) throws MessagingException, IOException {
		if (oPart.getDisposition() != null && oPart.getDisposition().equalsIgnoreCase(Part.ATTACHMENT)) {
			//its an attachment
			oAttachments.add(oPart);
		}
		else {
			Object oContent;
			try {
				//try to get the content - if there is some error, just don't get an attachment
				oContent = oPart.getContent();
			}
			catch (UnsupportedEncodingException e) {
				//don't throw this error - just skip the part
				return;
			}
			// Recursion happens when either the part's MIME type is multipart or its content was
			// parsed as MimeMultipart.
			if (oPart.isMimeType("multipart/*")|| oContent instanceof MimeMultipart) {
				Multipart oMpContent = (Multipart)oPart.getContent();
				int iCount = oMpContent.getCount();
				for(int i = 0; i < iCount; i++) {
					// A failing subpart is logged and skipped so that its remaining siblings are
					// still searched.
					try {
						FindAttachments(oMpContent.getBodyPart(i), oAttachments);
					}
					catch (Exception e) {
						//don't throw this error - just skip the part
						CMonitorManager.LogWarning("Exception in subpart of multipart message, skipping it", e);
					}
				}
			}
		}
	}
}
