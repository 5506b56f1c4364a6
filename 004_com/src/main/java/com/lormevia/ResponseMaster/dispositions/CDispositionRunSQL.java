package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This disposition reads the database connection settings and the SQL from its
 * config file. Upon Dispose call, it runs the SQL with the message's fields as
 * parameters. Only one statement at a time is run per instance.
 * @see com.lormevia.ResponseMaster.CMessage
 * @see com.lormevia.ResponseMaster.dispositions.IDisposition
 * @see com.lormevia.ResponseMaster.dispositions.IPoolableDisposition
 */
public class CDispositionRunSQL implements IPoolableDisposition, IResettableDisposition
{
	/**
	 * The number of instances in the pool that can contain this disposition
	 */
	private int nPoolSize;

	/**
	 * The class to use for the database driver, such as "sun.jdbc.odbc.JdbcOdbcDriver"
	 */
	private String sDriverClass;

	/**
	 * The connection string to use
	 */
	private String sConnectionString;

	/**
	 * The userid to use for the connection, may be null
	 */
	private String sUID;

	/**
	 * The password to use for the connection, may be null
	 */
	private String sPWD;

	/**
	 * The SQL to execute, passed to PreparedSatement
	 */
	private String sSQL;

	/**
	 * The connection, contained within synchronized functions by oLockObject
	 */
	private Connection oConn;

	/**
	 * The PreparedSatement being used, contained within synchronized functions by oLockObject
	 */
	private PreparedStatement oStmt;

	/**
	 * Contains the message field id of each parameter, each is a member of eMessageFields
	 */
	private int[] aParameters;

	/**
	 * Contains the maximum length of each string or binary parameter, zero means no maximum
	 */
	private int[] aParameterMaxLengths;

	/**
	 * Prevents repeated attempts to set query timeout if a DB does not support it
	 */
	private boolean bGotSetQueryTimeoutException = false;

	/**
	 * Used to set the timestamp fields correct in the database
	 */
	private java.util.Calendar oTimezone;

	/**
	 * Used to lock the prepared statement and connection
	 */
	private Object oLockObject = new Object();

	/**
	 * When pooling, determines the number of instances in the pool
	 * @return the number of instances to put in the pool
	 */
	@Override
	public int getPoolSize()
	{
		return nPoolSize;
	}

	/**
	 * Disconnects from the database
	 */
	@Override
	public void Close()
	{
		synchronized (oLockObject)
		{
			if (oConn != null)
			{
				try
				{
					oConn.close();
					oConn = null;
				}
				catch (Exception eIgnore)
				{
				}
			}
		}
	}

	/**
	 * Reads the db config file and then attempts connecting to the db
	 */
	@Override
	public void ReadFromFile(String sFileName) throws ResponseMasterException
	{
		CMonitorManager.LogSystem("Reading detailed disposition config file=" + sFileName);

		Document doc = CXMLHelper.LoadFileIntoDOM(sFileName);
		NodeList nl = null;

		nl = doc.getElementsByTagName("Disposition");
		if (nl.getLength() != 1)
			throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sFileName + "); there were " + nl.getLength());
		Element eDisposition = (Element) nl.item(0);

		nPoolSize = CXMLHelper.getChildElementValue(eDisposition, "PoolSize", 1);
		if (nPoolSize < 1)
			throw new ResponseMasterException("PoolSize must be at least 1 in file(" + sFileName + ")");

		sDriverClass = CXMLHelper.getChildElementValue(eDisposition, "DriverClass", "sun.jdbc.odbc.JdbcOdbcDriver");
		CMonitorManager.LogSystem("DriverClass=" + sDriverClass);

		sConnectionString = CXMLHelper.getChildElementValue(eDisposition, "ConnectionString", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sConnectionString == "asdkjdf1398alsjdo389ur10jalsdkk")
			throw new ResponseMasterException("Expected a ConnectionString element in the detailed disposition config file(" + sFileName + ")");
		CMonitorManager.LogSystem("ConnectionString=" + sConnectionString);

		if (sConnectionString.indexOf(":") < 0)
		{
			sConnectionString = "jdbc:odbc:" + sConnectionString;
			CMonitorManager.LogSystem("ConnectionString changed to=" + sConnectionString);
		}

		if (!sConnectionString.substring(0, 4).equalsIgnoreCase("jdbc"))
		{
			sConnectionString = "jdbc:" + sConnectionString;
			CMonitorManager.LogSystem("ConnectionString changed to=" + sConnectionString);
		}

		sUID = CXMLHelper.getChildElementValue(eDisposition, "UID", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sUID == "asdkjdf1398alsjdo389ur10jalsdkk")
		{
			CMonitorManager.LogWarning("No UID element found in the DB config file=" + sFileName + ", assuming there is no uid/pwd");
			sUID = null;
		}
		CMonitorManager.LogSystem("UID=" + sUID);

		sPWD = CHelper.decryptPassword(CXMLHelper.getChildElementValue(eDisposition, "PWD", "asdkjdf1398alsjdo389ur10jalsdkk"));
		if (sPWD == "asdkjdf1398alsjdo389ur10jalsdkk")
		{
			CMonitorManager.LogWarning("No PWD element found in the DB config file=" + sFileName + ", assuming there is no uid/pwd");
			sPWD = null;
		}

		CMonitorManager.LogTrace("Loading the database driver=" + sDriverClass);
		try
		{
			Class.forName(sDriverClass);
		}
		catch (ClassNotFoundException e)
		{
			CMonitorManager.LogError("Couldn't load jdbc driver", e);
			throw new ResponseMasterException("Couldn't load jdbc driver");
		}

		sSQL = CXMLHelper.getChildElementValue(eDisposition, "SQL", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sSQL == "asdkjdf1398alsjdo389ur10jalsdkk")
			throw new ResponseMasterException("Expected a SQL element in the detailed disposition config file(" + sFileName + ")");
		CMonitorManager.LogSystem("SQL=" + sSQL);

		Connect();

		String sTimezone = CXMLHelper.getChildElementValue(eDisposition, "TimeZone", "");
		if ((sTimezone == null) || (sTimezone.length() == 0))
			oTimezone = Calendar.getInstance();
		else
		{
			CMonitorManager.LogSystem("TimeZone=" + sTimezone);
			oTimezone = Calendar.getInstance(TimeZone.getTimeZone(sTimezone));
		}

		nl = eDisposition.getElementsByTagName("Parameters");
		if (nl.getLength() != 1)
			throw new ResponseMasterException("Expected one Parameters element under the Disposition element in the detailed disposition config file(" + sFileName + ")");
		Element eParameters = (Element) nl.item(0);

		nl = eParameters.getElementsByTagName("Parameter");
		if (nl.getLength() < 1)
			throw new ResponseMasterException("Expected at least one Parameter element under the Fields element in the detailed disposition config file(" + sFileName + "); there were " + nl.getLength());

		aParameters = new int[nl.getLength()];
		aParameterMaxLengths = new int[nl.getLength()];
		for (int x = 0; x < nl.getLength(); x++)
		{
			Element eField = (Element) nl.item(x);
			String eFieldName = CXMLHelper.getChildElementValue(eField, "FieldName", "asdkjdf1398alsjdo389ur10jalsdkk");
			if (eFieldName == "asdkjdf1398alsjdo389ur10jalsdkk")
				throw new ResponseMasterException("Expected a FieldName element under the Parameter element in the detailed disposition config file(" + sFileName + ")");

			try
			{
				aParameters[x] = eMessageFields.GetMessageFieldIdFromName(eFieldName);
			}
			catch (InvalidMessageFieldName e)
			{
				CMonitorManager.LogError("Invalid message field in " + sFileName, e);
				throw new ResponseMasterException("Invalid message field in " + sFileName + ", field=" + eFieldName, e);
			}

			aParameterMaxLengths[x] = CXMLHelper.getChildElementValue(eField, "MaxLength", 0);
			if (aParameterMaxLengths[x] < 0)
				aParameterMaxLengths[x] = 0; // zero means no max data length
		}
		CMonitorManager.LogSystem("Read " + aParameters.length + " fields");
		CMonitorManager.LogSystem("Finished reading detailed disposition config file=" + sFileName);
	}

	/**
	 * Writes an e-mail message to the database
	 */
	@Override
	public void Dispose(CMessage oMessage) throws ResponseMasterException
	{
		synchronized (oLockObject)
		{
			CMonitorManager.LogTrace("Running SQL for message");

			if (oConn == null)
				Connect();

			// a Reset while this call runs drops the fields and lets later calls connect anew under
			// a new lock, so this call keeps to the connection and statement it started with
			Connection oConn = this.oConn;
			PreparedStatement oStmt = this.oStmt;

			try
			{
				oStmt.clearParameters();

				for (int x = 0; x < aParameters.length; x++)
				{
					Object oValue = oMessage.getFieldAsObject(aParameters[x]);

					if (oValue instanceof Boolean)
						oStmt.setBoolean(x + 1, (java.lang.Boolean) oValue);
					else if (oValue instanceof Date && !(oValue instanceof Time) && !(oValue instanceof Timestamp))
					{
						Timestamp stamp = new Timestamp(((java.util.Date) oValue).getTime());
						oStmt.setTimestamp(x + 1, stamp, oTimezone);
					}
					else if (oValue instanceof Double)
						oStmt.setDouble(x + 1, (java.lang.Double) oValue);
					else if (oValue instanceof Float)
						oStmt.setFloat(x + 1, (java.lang.Float) oValue);
					else if (oValue instanceof Integer)
						oStmt.setInt(x + 1, (java.lang.Integer) oValue);
					else if (oValue instanceof Long)
						oStmt.setLong(x + 1, (java.lang.Long) oValue);
					else if (oValue instanceof Short)
						oStmt.setShort(x + 1, (java.lang.Short) oValue);
					else if (oValue instanceof String)
					{
						String sValue = (java.lang.String) oValue;

						if (aParameterMaxLengths[x] > 0 && sValue != null && sValue.length() > aParameterMaxLengths[x])
							sValue = sValue.substring(0, aParameterMaxLengths[x]);

						// null characters are replaced by spaces
						sValue = sValue.replace('\u0000', ' ');

						oStmt.setString(x + 1, sValue);
					}
					else if (oValue instanceof Time)
						oStmt.setTime(x + 1, (java.sql.Time) oValue, oTimezone);
					else if (oValue instanceof Timestamp)
						oStmt.setTimestamp(x + 1, (java.sql.Timestamp) oValue, oTimezone);
					else if (oValue instanceof byte[])
					{
						ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) oValue);
						int nLength = ((byte[]) oValue).length;

						if (aParameterMaxLengths[x] > 0 && nLength > aParameterMaxLengths[x])
							nLength = aParameterMaxLengths[x];

						oStmt.setBinaryStream(x + 1, bais, nLength);
					}
					else if (oValue == null)
						oStmt.setString(x + 1, (String) null);
					else
						oStmt.setObject(x + 1, oValue); // use setObject as a
														// last resort
				}
			}
			catch (SQLException e)
			{
				CMonitorManager.LogError("Error adding parameter", e);
				throw new ResponseMasterException("Error adding parameter", e);
			}

			try
			{
				int nAffected = oStmt.executeUpdate();
				CMonitorManager.LogTrace("Affected " + nAffected + " rows");
			}
			catch (SQLException e)
			{
				try
				{
					oConn.close();
				}
				catch (Exception eIgnore)
				{
				}

				if (this.oConn == oConn)
					this.oConn = null;
				CMonitorManager.LogError("Error writing to database, sql=" + sSQL, e);
				throw new ResponseMasterException("Error writing to database", e);
			}
		}
	}

	/**
	 * Connects to the database and creates the statement to execute SQL.
	 */
	private void Connect() throws ResponseMasterException
	{
		CMonitorManager.LogTrace("Establishing a database connection to " + sConnectionString);

		try
		{
			oConn = DriverManager.getConnection(sConnectionString, sUID, sPWD);

			CMonitorManager.LogTrace("Connected successfully");

			oStmt = oConn.prepareStatement(sSQL);

			if (!bGotSetQueryTimeoutException)
			{
				try
				{
					oStmt.setQueryTimeout(300); // allow messages up to 5 minutes
												// to be written to db
				}
				catch (SQLException e)
				{
					// ignore the exception, will be noted in the logs, is a
					// warning, but may need to be addressed
					bGotSetQueryTimeoutException = true;
					CMonitorManager.LogWarning("Error setting query timeout in database. It won't be attempted in the future.", e);
				}
			}

			CMonitorManager.LogTrace("Prepared statement");
		}
		catch (SQLException e)
		{
			if (oConn != null)
			{
				try
				{
					oConn.close();
				}
				catch (Exception eIgnore)
				{
				}
				oConn = null;
			}
			CMonitorManager.LogError("Connection to " + sConnectionString + " failed", e);
			throw new ResponseMasterException("Connection to " + sConnectionString + " failed", e);
		}
	}

	/**
	 * Replaces the lock object so later calls don't wait on the old one, and
	 * drops the connection and statement
	 */
	@Override
	public void Reset()
	{
		CMonitorManager.LogTrace("Resetting RunSql disposition");
		oLockObject = new Object();

		synchronized (oLockObject)
		{
			oConn = null;
			oStmt = null;
		}
	}
}
