/*
 * Writes one line per message to a text file, as a sample IDisposition. ReadFromFile must run
 * first. It checks that the MessageGUID and Category fields exist, reads the output file name from
 * the config XML, and opens that file for appending. Each Dispose call then appends and flushes a
 * line holding both fields. Close releases the file.
 */
package com.lormevia.ResponseMaster.example;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.dispositions.IDisposition;
import com.lormevia.ResponseMaster.eMessageFields;

import java.io.FileWriter;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows an example of an IDisposition object that writes data to a
 * file.
 */
public class CExampleDisposition implements IDisposition
{
	/**
	 * Opened by ReadFromFile and used by Dispose. Dispose and Close are synchronized, so a
	 * record's write and flush never overlap another record's write.
	 */
	private FileWriter fwOutput;
	private String sOutputFileName;
	
	public synchronized void Close()
	{
		// Close ignores any error from closing, and leaves the field set.
		if(fwOutput != null)
		{
			try
			{
				fwOutput.close();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	public void ReadFromFile(String sConfigFileName) throws ResponseMasterException
	{
		try
		{		
			// Each lookup throws InvalidMessageFieldName for a field name that is not registered.
			// The catch turns a failure on either name into one configuration error, raised before
			// any file is opened.
			eMessageFields.GetMessageFieldIdFromName("MessageGUID");//make sure the column is there
			eMessageFields.GetMessageFieldIdFromName("Category");//make sure the column is there
		}
		catch(InvalidMessageFieldName e)
		{
			throw new ResponseMasterException("The example disposition requires the MessageGUID and Category fields to be available");
		}
		CMonitorManager.LogSystem("Reading detailed disposition config file=" + sConfigFileName);

		//open the config file
		Document xmlConfig = CXMLHelper.LoadFileIntoDOM(sConfigFileName);

		//figure out what kind of config file we are dealing with		
		NodeList nlConfig = xmlConfig.getElementsByTagName("Disposition");		
		// Zero or several Disposition elements are both rejected.
		if(nlConfig.getLength() != 1)
			throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sConfigFileName + "); there were " + nlConfig.getLength());
		
		//parse the Config elements		
		Element eDisposition = (Element)nlConfig.item(0);
		
		//figure out the details
		sOutputFileName = CXMLHelper.getChildElementValue(eDisposition, "FileName", "output.txt");		
		CMonitorManager.LogSystem("Output file=" + sOutputFileName);
		try
		{			
			// The true argument appends, so lines already in the file survive a restart. If the
			// config has no FileName element, the name defaults to output.txt.
			fwOutput = new FileWriter(sOutputFileName, true);
		}
		catch(IOException e)
		{
			CMonitorManager.LogError("Error opening file in example disposition object", e);
			throw new ResponseMasterException("Error opening file in example disposition object");
		}
		
		CMonitorManager.LogSystem("Finished reading detailed disposition config file=" + sConfigFileName);
	}

	public synchronized void Dispose(CMessage cmsgMessage) throws ResponseMasterException
	{
		//build the message
		StringBuffer sbLine = new StringBuffer(200);
		sbLine.append(cmsgMessage.getFieldNonNull("MessageGUID"));
		sbLine.append("\t");
		sbLine.append(cmsgMessage.getFieldNonNull("Category"));
		// A record is GUID, a tab, the category and a CRLF; for example, GUID "abc" and Category
		// "Billing" give "abc\tBilling\r\n".
		sbLine.append("\r\n");

		//send it
		try
		{
			fwOutput.write(sbLine.toString());			
			// The flush after each record puts the line in the file without waiting for Close.
			fwOutput.flush();
		}
		catch(IOException e)
		{
			CMonitorManager.LogError("Error writing to output file", e);
			throw new ResponseMasterException("Error writing to output file");
		}		
	}

}
