package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.COutputField;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
	This disposition writes the message to a database table, one insert statement per message.
*/
public class CDispositionWriteToDB implements IDisposition {
	/** the fields that make up each inserted row */
	private COutputField[] aOutputFields;
	/** the JDBC driver class */
	private String sDriverClass;
	/** the JDBC connection string */
	private String sConnectionString;
	/** the user to log in as */
	private String sUID;
	/** the users password */
	private String sPWD;
	/** Table name to insert values into */
	private String sTableName;
	/** A db connection */
	private Connection oConn;
	/** Use MySQL-style escaping for field values */
	private boolean bUseMySqlEscaping;
	/** a string to start each insert statement with */
	private String sInsertHeader;
	/** This is set to true if we tried to call setQueryTimeout on the statement object and it wasn't supported
	 * by the jdbc driver. */
	private boolean bGotSetQueryTimeoutException = false; 
	

	/**
	    Close the disposition engine
	*/
	public synchronized void Close() {
		if (oConn != null) {
			try { oConn.close(); oConn = null; } catch (Exception e) { }
		}
	}	
    
    /**
     *    Read the configuration file for this disposition engine
     */
    public void ReadFromFile(String sFileName) throws ResponseMasterException {
        NodeList oDispositions;
        Element oDisposition;
        NodeList oTemp;
        
        CMonitorManager.LogSystem("Reading detailed disposition config file=" + sFileName);
        
        // get the dispostion configuration options from the xml config file
        oDispositions = CXMLHelper.LoadFileIntoDOM(sFileName).getElementsByTagName("Disposition");
        if (oDispositions.getLength() != 1)
            throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sFileName + "); there were " + oDispositions.getLength());
            
        oDisposition = (Element)oDispositions.item(0);
        
        // Get the driver class and load it
        sDriverClass = CXMLHelper.getChildElementValue(oDisposition, "DriverClass", "sun.jdbc.odbc.JdbcOdbcDriver");
        CMonitorManager.LogSystem("DriverClass=" + sDriverClass);     
        
        // Then read the connection string that we'll use to connect to the database
        sConnectionString = CXMLHelper.getChildElementValue(oDisposition, "ConnectionString", "asdkjdf1398alsjdo389ur10jalsdkk");
        if (sConnectionString == "asdkjdf1398alsjdo389ur10jalsdkk")
            throw new ResponseMasterException("Expected a ConnectionString element in the detailed disposition config file(" + sFileName + ")");
        CMonitorManager.LogSystem("ConnectionString=" + sConnectionString);
        
        // If there is no colon, assume it's an ODBC DSN
        if (sConnectionString.indexOf(":") < 0) {
        	sConnectionString = "jdbc:odbc:" + sConnectionString;
        	CMonitorManager.LogSystem("ConnectionString changed to=" + sConnectionString);
        }

        // if the connection string doesn't start with jdbc:, add it onto the front
        if (!sConnectionString.substring(0,4).equalsIgnoreCase("jdbc")) {
        	sConnectionString = "jdbc:" + sConnectionString;
        	CMonitorManager.LogSystem("ConnectionString changed to=" + sConnectionString);
        }
        
        sUID = CXMLHelper.getChildElementValue(oDisposition, "UID", "asdkjdf1398alsjdo389ur10jalsdkk"); 
        if (sUID == "asdkjdf1398alsjdo389ur10jalsdkk") {
            CMonitorManager.LogWarning("No UID element found in the DB config file=" + sFileName + ", assuming there is no uid/pwd");
            sUID = null;
        }
        CMonitorManager.LogSystem("UID=" + sUID);
        sPWD = CHelper.decryptPassword(CXMLHelper.getChildElementValue(oDisposition, "PWD", "asdkjdf1398alsjdo389ur10jalsdkk"));
        if (sPWD == "asdkjdf1398alsjdo389ur10jalsdkk") {
            CMonitorManager.LogWarning("No PWD element found in the DB config file=" + sFileName + ", assuming there is no uid/pwd");        
            sPWD = null;
        }
        
        CMonitorManager.LogTrace("Loading the database driver=" + sDriverClass);            
        try {
            Class.forName(sDriverClass);
        } catch (ClassNotFoundException e) {
            CMonitorManager.LogError("Couldn't load jdbc driver", e);
            throw new ResponseMasterException("Couldn't load jdbc driver", e);
        }
        
        // Open the connection
    	Connect();     
		
		// The name of the table to insert values into
        sTableName = CXMLHelper.getChildElementValue(oDisposition, "TableName", "asdkjdf1398alsjdo389ur10jalsdkk");
        if (sTableName == "asdkjdf1398alsjdo389ur10jalsdkk")
            throw new ResponseMasterException("Expected a TableName element in the detailed disposition config file(" + sFileName + ")");
        CMonitorManager.LogSystem("Tablename=" + sTableName);
        
        // Check for the use MYSQL escaping flag
        bUseMySqlEscaping = CXMLHelper.getChildElementValue(oDisposition, "UseMySQLEscaping", 0) != 0;
        CMonitorManager.LogSystem("UseMySQLEscaping=" + (bUseMySqlEscaping ? "1" : "0"));
		
		// read in the time zone
        String sTimeZone = CXMLHelper.getChildElementValue(oDisposition, "TimeZone", "");
        TimeZone oTimeZone = null;
        if (sTimeZone == null || sTimeZone.length() == 0) {
            oTimeZone = TimeZone.getDefault();
        }
        else
        {
            CMonitorManager.LogSystem("TimeZone=" + sTimeZone);
            oTimeZone = TimeZone.getTimeZone(sTimeZone);
        }

        // loop through each of the fields that we need to output to the table and store pointers to then into this class
        oTemp = oDisposition.getElementsByTagName("Fields");
        if (oTemp.getLength() != 1)
            throw new ResponseMasterException("Expected one Fields element under the Disposition element in the detailed disposition config file(" + sFileName + ")");
        
        oTemp = ((Element)oTemp.item(0)).getElementsByTagName("Field");
        if (oTemp.getLength() < 1)
            throw new ResponseMasterException("Expected at least one Field element under the Fields element in the detailed disposition config file(" + sFileName + "); there were " + oTemp.getLength());
        
        // make an array the same size as the number of fields the user wants to output to the table
        aOutputFields = new COutputField[oTemp.getLength()];
        
        // now read in the fields and create the output field objects
        for(int raw=0;raw<oTemp.getLength();raw++) {
            aOutputFields[raw] = new COutputField();
            aOutputFields[raw].ReadFromElement((Element)oTemp.item(raw), oTimeZone);
        }
        CMonitorManager.LogSystem("Read " + aOutputFields.length + " fields");        
        
        // make the insert command header that will be used for every message
		StringBuffer oSQL = new StringBuffer(4000);
		oSQL.append("INSERT INTO " + sTableName + "(");
		for(int i = 0; i < aOutputFields.length - 1; i++)
			oSQL.append(aOutputFields[i].FieldName() +",");
		oSQL.append(aOutputFields[aOutputFields.length-1].FieldName() + ")");
		oSQL.append(" values (");		
		sInsertHeader = oSQL.toString();
        
        CMonitorManager.LogSystem("Finished reading detailed disposition config file=" + sFileName);
    }
    
    /**
     *        Dispose the provided message somehow.
     *    @param oMessage Message object to dispose of.
     */
    public void Dispose(CMessage oMessage) throws ResponseMasterException {
        int nCnt = 0;
        CMonitorManager.LogTrace("Writing message to database");

		Statement oStatement;
		StringBuffer oSQL = new StringBuffer(4000);
		oSQL.append(sInsertHeader);		
		for(int i = 0; i < aOutputFields.length - 1; i++) {
			oSQL.append("'");
			if (bUseMySqlEscaping)
				oSQL.append(aOutputFields[i].PreparedFieldValueMySql(oMessage));
			else
				oSQL.append(aOutputFields[i].PreparedFieldValue(oMessage, '\''));
			oSQL.append("',");                                          
		}
		oSQL.append("'");
		if (bUseMySqlEscaping)
			oSQL.append(aOutputFields[aOutputFields.length-1].PreparedFieldValueMySql(oMessage));
		else
			oSQL.append(aOutputFields[aOutputFields.length-1].PreparedFieldValue(oMessage, '\''));
		oSQL.append("')");    		                                                  
		
		// Create the statement and try to set the query timeout; if the driver doesn't support
		// it, we won't try that again in the future.
		synchronized(this)
		{
			if (oConn == null)
				Connect();
				
			try
			{
				oStatement = oConn.createStatement();
			}
			catch (SQLException e)
			{
				CMonitorManager.LogError("Error creating statement in database", e);
				throw new ResponseMasterException("Error creating statement in database", e);
			}
			if (!bGotSetQueryTimeoutException)
			{
				try
				{
					oStatement.setQueryTimeout(300);
				}
				catch(SQLException e)
				{
					bGotSetQueryTimeoutException = true;
					CMonitorManager.LogWarning("Error setting query timeout in database. It won't be attempted in the future.", e);
				}						
			}
		}
			
		// Execute the query
		try 
		{                                        
		    nCnt = oStatement.executeUpdate(oSQL.toString());
		    if (nCnt != 1) {
		    	oStatement.close();
		        throw new ResponseMasterException("Rows affected=" + nCnt + ", on insert.");
		    }
	    	oStatement.close();
		    
		    CMonitorManager.LogTrace("Done writing message to database");
		} 
		catch (SQLException e) 
		{
		    // Close the connection so it will get rebuilt later.  This should guard against problems where the connection
		    // gets into an incorrect state and we don't recover.
		    synchronized(this)
		    {
		    	try { oConn.close(); } catch (Exception e1) { }
		    	oConn = null;
		    }

		    CMonitorManager.LogError("Error writing to database, sql=" + oSQL.toString(), e);
		    throw new ResponseMasterException("Error writing to database", e);
		}            
     }
     
     
    private void Connect() throws ResponseMasterException
    {
		CMonitorManager.LogTrace("Establishing a database connection to " + sConnectionString);                            	    	
		try {
    		oConn = DriverManager.getConnection(sConnectionString, sUID, sPWD);
		    CMonitorManager.LogTrace("Connected successfully");                        
    	}
    	catch (SQLException e)
    	{
    		CMonitorManager.LogError("Connection to " + sConnectionString + " failed", e);
    		throw new ResponseMasterException("Connection to " + sConnectionString + " failed", e);
    	}
    }        
}
