package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.ResponseMasterException;

/**
    Defines the interface for classes that will handle a particular disposition.
    It can be through whatever method makes sense.
*/
public interface IDisposition  
{
    /**
        Reads the disposition classes configuration information from the XML file.
        @param sFileName name of the file to read from
    */
    public void ReadFromFile(String sFileName) throws ResponseMasterException;
    
    /**
        Performs the disposition action based on an already parsed message object.
        @param oMessage Message object to dispose of
    */
    public void Dispose(CMessage oMessage) throws ResponseMasterException;
	
	/**
	    Close the disposition engine
	*/
	public void Close();
}
