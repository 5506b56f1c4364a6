package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.COutputField;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.monitor.RollingCount;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
    This disposition's job is to write the incoming message to a file.  It will handle backups
    of that file (based upon parameters in the xml config file) as well as handle rotating files.
*/
public class CDispositionWriteToFile implements IDisposition, RollingCount.IRollListener
{

    private FileOutputStream fileOutputStream;	
	private OutputStreamWriter fOutput;		// stream to the output file. 
	
	private char cDelimiter;				// character to seperate fields with
	private COutputField[] aOutputFields;	// the fields that make up the output file
	private int nBackupInterval =1;			// 0 = never backup the file
	private int nBackupFilesToKeep = 14;	// number of backup files to keep; 14=keep 14 files
	private Calendar LastWriteDate = Calendar.getInstance();	// date of last message write
	private String sOutputFileName;			// filename to write to
	private String sOutputFileEncoding;		// encoding for the output file
	private boolean bWriteHeader;			// write a header with field names in it?
	private RollingCount roller = null; //currently used to trigger file roll
	

	/**
	    Close the disposition engine
	*/
	public synchronized void Close() {
		if (fOutput != null) {
			try { fOutput.close(); } catch (Exception e) { }
		}
	}	

    /**
        Reads the configuration for this disposition object from the XML file.
        @param sFileName name of the xml file with the configuration information.
    */
    public void ReadFromFile(String sFileName) throws ResponseMasterException
    {
        NodeList oDispositions;
        Element oDisposition;
        NodeList oTemp;
        
        CMonitorManager.LogSystem("Reading detailed disposition config file=" + sFileName);
        
		// get the dispostion configuration options from the xml config file
		oDispositions = CXMLHelper.LoadFileIntoDOM(sFileName).getElementsByTagName("Disposition");
		if (oDispositions.getLength() != 1)
			throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sFileName + "); there were " + oDispositions.getLength());
			
		// read in the delimeter 
		oDisposition = (Element)oDispositions.item(0);
		String sTemp = CXMLHelper.getChildElementValue(oDisposition, "Delimiter", "|");
		if (sTemp.length() != 1) throw new ResponseMasterException("Error in detailed config file=" + sFileName + " delimiter must be one character; it is '" + sTemp + "'");
		cDelimiter = sTemp.toCharArray()[0];
		CMonitorManager.LogSystem("Delimiter=" + cDelimiter);

		bWriteHeader = CXMLHelper.getChildElementValue(oDisposition, "WriteHeader", 0) != 0;
		CMonitorManager.LogSystem("Write Header=" + bWriteHeader);		
		
		// Options to keep the output file from growing too big
		boolean bBackupDaily = (CXMLHelper.getChildElementValue(oDisposition, "BackupDaily", 1) != 0);
		String sBackupInterval = CXMLHelper.getChildElementValue(oDisposition, "BackupInterval", (bBackupDaily ? "Daily" : "Never"));
		if (sBackupInterval.toLowerCase().equals("never"))
			nBackupInterval = 0;
		else if (sBackupInterval.toLowerCase().equals("everytenminutes"))
			nBackupInterval = 3;
		else if (sBackupInterval.toLowerCase().equals("hourly"))
			nBackupInterval = 2;
		else
			nBackupInterval = 1; // Daily

		nBackupFilesToKeep = CXMLHelper.getChildElementValue(oDisposition, "BackupDaysToKeep", 14);
		nBackupFilesToKeep = CXMLHelper.getChildElementValue(oDisposition, "BackupFilesToKeep", nBackupFilesToKeep);
		if (nBackupFilesToKeep < 1 || nBackupFilesToKeep > 1000) nBackupFilesToKeep = 14;
		
		// Output backup information
		switch (nBackupInterval)
		{
			case 0:
				CMonitorManager.LogSystem("Backup Interval=Never");
			break;
			case 1:
				CMonitorManager.LogSystem("Backup Interval=Daily");
			break;
			case 2:
				CMonitorManager.LogSystem("Backup Interval=Hourly");
			break;
			case 3:
				CMonitorManager.LogSystem("Backup Interval=EveryTenMinutes");
			break;
		}		
		if (nBackupInterval != 0)
		{
			CMonitorManager.LogSystem("Keep " + nBackupFilesToKeep + " files");
		}
		
		// Handle the timezone option
        String sTimeZone = CXMLHelper.getChildElementValue(oDisposition, "TimeZone", "");
        TimeZone oTimeZone = null;
        if (sTimeZone == null || sTimeZone.length() == 0)
        {
            oTimeZone = TimeZone.getDefault();
        }
        else
        {
            CMonitorManager.LogSystem("TimeZone=" + sTimeZone);
            oTimeZone = TimeZone.getTimeZone(sTimeZone);
        }

        // loop through each of the fields that we need to output to the file and store pointers to then into this class
        oTemp = oDisposition.getElementsByTagName("Fields");
        if (oTemp.getLength() != 1)
            throw new ResponseMasterException("Expected one Fields element under the Disposition element in the detailed disposition config file(" + sFileName + "); there were " + oTemp.getLength());
        
        oTemp = ((Element)oTemp.item(0)).getElementsByTagName("Field");
        if (oTemp.getLength() < 1)
            throw new ResponseMasterException("Expected at least one Field element under the Fields element in the detailed disposition config file(" + sFileName + "); there were " + oTemp.getLength());
        
        // make an array the same size as the number of fields the user wants to output to the file
        aOutputFields = new COutputField[oTemp.getLength()];
        
        // now read in the fields and create the output field objects
        for(int raw=0;raw<oTemp.getLength();raw++) {
            aOutputFields[raw] = new COutputField();
            aOutputFields[raw].ReadFromElement((Element)oTemp.item(raw), oTimeZone);
        }
        CMonitorManager.LogSystem("Read " + aOutputFields.length + " fields");
        
        // Read in the output file options
        sOutputFileName = CXMLHelper.getChildElementValue(oDisposition, "FileName", "output.txt");
        sOutputFileName = CHelper.HandleRelativeConfigFileName(sFileName, sOutputFileName);
        CMonitorManager.LogSystem("Output file=" + sOutputFileName);        
        sOutputFileEncoding = CXMLHelper.getChildElementValue(oDisposition, "OutputFileEncoding", "ASCII");
        CMonitorManager.LogSystem("Output file encoding=" + sOutputFileEncoding);        
        
		try { OpenFile(); } catch(IOException e) { 
		    CMonitorManager.LogError("Error opening file in WriteToFile disposition object", e);
		    throw new ResponseMasterException("Error opening file in WriteToFile disposition object", e); 
		}
        
        if(this.roller==null) {
            this.roller = new RollingCount();
            this.roller.AddRollListener(this);
        }
        
		CMonitorManager.LogSystem("Finished reading detailed disposition config file=" + sFileName);
    }
    
    /**
        Open the output file for appending and write the header
    */
	private synchronized void OpenFile() throws IOException {
		// Open the output file to start writting too it
        fileOutputStream = new FileOutputStream(sOutputFileName, true);
		try {
			fOutput = new OutputStreamWriter(fileOutputStream, sOutputFileEncoding);
		} catch (IOException e) {
			try { fileOutputStream.close(); } catch (IOException ce) { }
			throw e;
		}
		WriteHeader();		
	}
    
    /**
        Writes the name of each field seperated by the delimeter character to the output file and adds
        a CRLF to the end of the header.  It will only do this if bWriteHeader is set to true. 
    */
    private void WriteHeader() throws IOException {   
		if (!bWriteHeader) return;
    
    	// build a delimited list of field names and write it to the output file
		StringBuffer oOut = new StringBuffer(4000);        
        for(int i = 0; i < aOutputFields.length; i++) {
            oOut.append(aOutputFields[i].FieldName());
            oOut.append(cDelimiter);
        }
        oOut.append("\r\n");
        try { 
        	WriteStringToFile(oOut.toString()); 
        } catch (IOException e) {
            CMonitorManager.LogError("Error writing headers to output file", e);
        	throw e;
        }
    } 
    
    private synchronized void WriteStringToFile(String sOut) throws IOException {
  		fOutput.write(sOut);
		fOutput.flush();
    }
    
    /**
        Checks to see if it is time to backup the output file.  If so,
        it closes the current output file, renames it appropriately and 
        then reopens the output file.
    */
	private synchronized void HandleFileBackup()
	{
		int i;
		if (TimeToBackup())
		{
        	CMonitorManager.LogTrace("Backing up output file: " + sOutputFileName);
        	try
        	{
        		// Close the existing output file so that we can copy it properly.
        		fOutput.close();
				for(i = nBackupFilesToKeep; i > 0; i--)
				{
					File oFrom = new File(sOutputFileName + ".bck" + i);
					if (oFrom.exists())
					{
						if (i == nBackupFilesToKeep)
							oFrom.delete();
						else
							oFrom.renameTo(new File(sOutputFileName + ".bck" + (i+1)));									    				
					}
				}                			

				new File(sOutputFileName).renameTo(new File(sOutputFileName + ".bck1"));		    				
			}
			catch (Exception e)
			{
				CMonitorManager.LogError("Error backing up output file=" + sOutputFileName, e);
			}
			
			try
			{
				OpenFile();
			}
			catch (Exception e)
			{
				CMonitorManager.LogError("Error reopening output file after backing up. This is really bad.", e);
			}
        }
    }        

    /**
     *    Dispose the provided message somehow.
     *    @param oMessage Message object to dispose of.
     */
    public void Dispose(CMessage oMessage) throws ResponseMasterException
    {
		StringBuffer oOut = new StringBuffer(4000);        

		HandleFileBackup();

		// build a delimited list of field values and write it to the output file                
		for(int i = 0; i < aOutputFields.length; i++) {
			oOut.append(aOutputFields[i].PreparedFieldValue(oMessage, cDelimiter));
			oOut.append(cDelimiter);
		}
		oOut.append("\r\n");
		
		try {
			WriteStringToFile(oOut.toString());
		} catch (IOException e) {
			CMonitorManager.LogError("Error writing to output file", e);
		    throw new ResponseMasterException("Error writing to output file", e);
		}
    }
    
    
    /**
        Check to see if we need to do a backup of the output file.
        @return true if we need to backup the output file, false if not
    */    	    
    private synchronized boolean TimeToBackup()
    {
        Calendar Now = Calendar.getInstance();
        
        try
        {
			switch (nBackupInterval)
			{
				case 0: // never
					return false;
				case 1: // daily
					if (LastWriteDate.get(Calendar.DATE) != Now.get(Calendar.DATE))
						return true;
				break;
				case 2: // hourly
					if (LastWriteDate.get(Calendar.DATE) != Now.get(Calendar.DATE)
					|| LastWriteDate.get(Calendar.HOUR_OF_DAY) != Now.get(Calendar.HOUR_OF_DAY))
					return true;
				break;
				case 3: // every 10 minutes
					if (LastWriteDate.get(Calendar.DATE) != Now.get(Calendar.DATE)
					|| LastWriteDate.get(Calendar.HOUR_OF_DAY) != Now.get(Calendar.HOUR_OF_DAY)
					|| ((LastWriteDate.get(Calendar.MINUTE) / 10)
					    != (Now.get(Calendar.MINUTE) / 10)))
					return true;
				break;
		    }
		}
		finally
		{
		     LastWriteDate = Now;
		}
            
		return false;
    }

	public void PostRoll(RollingCount sender, RollingCount.RollTypeEnum rrt) {
	    this.HandleFileBackup();
	}
}
