package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMailboxThread;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A simple monitor class to write logging messages to a database.
 * 
 * 
 */
public class DBLogger extends CMonitorBase {
	private int nLoggingLevel = LOG_LEVEL_NOT_SET;
	private String sDriverClass;
	private String sConnectionString;
	private String sUID;
	private String sPWD;
	private String sSQL;
	private Connection oConn;
	private PreparedStatement oStmt;
	private Thread oMailboxInitializingThread = null;
	private String sMailboxInitializingName = null;

	private String sStateUpdateSQL;
	private PreparedStatement oStateUpdateStmt;

	public DBLogger() {

	}

	public void Initialize(String sConfigFilespec) throws ResponseMasterException {
		NodeList oNl = CXMLHelper.LoadFileIntoDOM(sConfigFilespec).getElementsByTagName("DBLogger");
		if (oNl.getLength() != 1) {
			throw new ResponseMasterException("Expected one DBLogger element at the root of the config file(" + sConfigFilespec
					+ "); there were " + oNl.getLength());
		}
		Element oDispElem = (Element) oNl.item(0);
		// Get the logging level...
		this.nLoggingLevel = LoggingLevelFromString(CXMLHelper.getChildElementValue(oDispElem, "LogLevel", "Warning"));
		if (this.nLoggingLevel == LOG_LEVEL_NOT_SET)
			throw new ResponseMasterException("Invalid logging level");

		// Get our driver classname
		this.sDriverClass = CXMLHelper.getChildElementValue(oDispElem, "DriverClass", "sun.jdbc.odbc.JdbcOdbcDriver");
		CMonitorManager.LogSystem("DriverClass=" + this.sDriverClass);

		// Get our connection string
		final String sNukeValue = "asdkjdf1398alsjdo389ur10jalsdkk"; // Sentinel default used to detect missing elements
		this.sConnectionString = CXMLHelper.getChildElementValue(oDispElem, "ConnectionString", sNukeValue);
		if (this.sConnectionString == sNukeValue) {
			throw new ResponseMasterException("Expected a ConnectionString element in the detailed disposition config file("
					+ sConfigFilespec + ")");
		}
		CMonitorManager.LogSystem("ConnectionString=" + this.sConnectionString);
		if (this.sConnectionString.indexOf(":") < 0) {
			// No driver indicator, so treat it as an ODBC data source name
			this.sConnectionString = "jdbc:odbc:" + this.sConnectionString;
			CMonitorManager.LogSystem("ConnectionString changed to=" + this.sConnectionString);
		}
		if (!this.sConnectionString.substring(0, 4).equalsIgnoreCase("jdbc")) {
			this.sConnectionString = "jdbc:" + this.sConnectionString;
			CMonitorManager.LogSystem("ConnectionString changed to=" + this.sConnectionString);
		}
		// Get our userid
		this.sUID = CXMLHelper.getChildElementValue(oDispElem, "UID", sNukeValue);
		if (this.sUID == sNukeValue) {
			CMonitorManager
					.LogWarning("No UID element found in the DB config file=" + sConfigFilespec + ", assuming there is no uid/pwd");
			this.sUID = null;
		}
		CMonitorManager.LogSystem("UID=" + this.sUID);
		// Get the password
		this.sPWD = CHelper.decryptPassword(CXMLHelper.getChildElementValue(oDispElem, "PWD", sNukeValue));
		if (this.sPWD == sNukeValue) {
			CMonitorManager
					.LogWarning("No PWD element found in the DB config file=" + sConfigFilespec + ", assuming there is no uid/pwd");
			this.sPWD = null;
		}
		// Load the database driver
		CMonitorManager.LogTrace("Loading the database driver=" + sDriverClass);
		try {
			Class.forName(this.sDriverClass);
		} catch (ClassNotFoundException oErr) {
			CMonitorManager.LogError("Couldn't load jdbc driver", oErr);
			throw new ResponseMasterException("Couldn't load jdbc driver", oErr);
		}

		// Get the sql statement
		this.sSQL = CXMLHelper.getChildElementValue(oDispElem, "SQL", sNukeValue);
		if (this.sSQL == sNukeValue) {
			throw new ResponseMasterException("Expected a SQL element in the config file(" + sConfigFilespec + ")");
		}
		CMonitorManager.LogSystem("SQL=" + this.sSQL);

		// Get the state update sql statement
		this.sStateUpdateSQL = CXMLHelper.getChildElementValue(oDispElem, "UpdateStateSQL", sNukeValue);
		if (this.sStateUpdateSQL == sNukeValue) {
			throw new ResponseMasterException("Expected a UpdateStateSQL element in the config file(" + sConfigFilespec + ")");
		}
		CMonitorManager.LogSystem("UpdateStateSQL=" + this.sStateUpdateSQL);

		// Try to connect to the db
		this.Connect();

		// Log that the configuration has been read
		CMonitorManager.LogSystem("Finished reading DBLogger config file=" + sConfigFilespec);
	}

	public synchronized void Shutdown() {
		try {
			try {
				if (this.oStmt != null)
					this.oStmt.close();
			} finally {
				try {
					if (this.oStateUpdateStmt != null)
						this.oStateUpdateStmt.close();
				} finally {
					if (this.oConn != null)
						this.oConn.close();
				}
			}
		} catch (Exception ignore) {
		} finally {
			this.oStmt = null;
			this.oStateUpdateStmt = null;
			this.oConn = null;
		}
	}

	private void Connect() throws ResponseMasterException {
		try {
			// Try to connect...
			this.oConn = DriverManager.getConnection(this.sConnectionString, this.sUID, this.sPWD);
			// Create our statement
			this.oStmt = this.oConn.prepareStatement(this.sSQL);
			// Create our update statement
			this.oStateUpdateStmt = this.oConn.prepareStatement(this.sStateUpdateSQL);

		} catch (SQLException oErr) {
			this.Shutdown();
			throw new ResponseMasterException("Connection to " + this.sConnectionString + " failed", oErr);
		}
	}

	private synchronized void WriteMessage(int nMessageLevel, String sMessage) {
		String sMailboxName = null;
		// Try to get the name of the mailbox this message is coming from
		if ((sMailboxName = this.GetCurrentMailboxName()) == null) {
			return;
		}

		try {
			// Check if we should log this
			if (nMessageLevel <= this.nLoggingLevel) {
				// Write the message
				int nRetry = 0;
				while (nRetry < 2) {
					if (this.oConn == null)
						this.Connect();

					this.oStmt.clearParameters();
					this.oStmt.setString(1, sMailboxName);
					this.oStmt.setInt(2, nMessageLevel);
					this.oStmt.setString(3, sMessage);
					try {
						this.oStmt.executeUpdate();
						return;
					} catch (SQLException oErr) {
						System.err.println("ERROR WRITING TO DB LOG !!!=" + oErr + ", Original Message=" + sMessage);
						synchronized (this) { // Drop the connection so the retry reconnects
							try {
								this.oConn.close();
							} catch (Exception ignore) {
							}
							this.oConn = null;
							++nRetry;
						}
					}
				}
			}
		} catch (Exception oErr) { // Catch-all
			System.err.println("ERROR WRITING TO DB LOG !!!=" + oErr + ", Original Message=" + sMessage);
		}
	}

	/**
	 * Gets the name of the mailbox which should be logged for (updating state for, adding a message, etc), taking into account the thread
	 * currently running. If the thread is the mailbox thread, it gets the name from there, otherwise, if it's the same thread as when
	 * "MailboxInitializationBegun" was called, it returns the name passed to that function.
	 * 
	 * @return If null is returned, then the database should NOT be contacted in any way as the action was originated outside of a mailbox
	 *         context
	 */
	private String GetCurrentMailboxName() {

		CMailboxThread oMT = null;
		if ((oMT = CMailboxThread.CurrentMailboxThread()) != null) {
			return oMT.oMailbox.GetName();
		}
		if (this.oMailboxInitializingThread != null && this.oMailboxInitializingThread == Thread.currentThread()
				&& this.sMailboxInitializingName != null) {
			return this.sMailboxInitializingName;
		}
		return null;
	}

	/**
	 * Writes the message, appending the error text to the end
	 * 
	 * @param nMessageLevel
	 * @param sMessage
	 * @param oError
	 */
	private void WriteMessage(int nMessageLevel, String sMessage, Throwable oError) {
		this.WriteMessage(nMessageLevel, sMessage + ", Error=" + oError.toString());
	}

	public void LogError(String sText) {
		this.WriteMessage(LOG_LEVEL_ERRORS, sText);
	}

	public void LogError(String sMessage, Throwable oError) {
		this.WriteMessage(LOG_LEVEL_ERRORS, sMessage, oError);
	}

	public void LogWarning(String sText) {
		this.WriteMessage(LOG_LEVEL_WARNINGS, sText);
	}

	public void LogWarning(String sMessage, Throwable oError) {
		this.WriteMessage(LOG_LEVEL_WARNINGS, sMessage, oError);
	}

	public void LogTrace(String sText) {
		this.WriteMessage(LOG_LEVEL_TRACING, sText);
	}

	public void LogTrace(String sMessage, Throwable oError) {
		this.WriteMessage(LOG_LEVEL_TRACING, sMessage, oError);
	}

	public void LogSystem(String sText) {
		this.WriteMessage(LOG_LEVEL_SYSTEM, sText);
	}

	/**
	 * Updates the state of mailboxes in the DB whenever they're initialized, shutdown, etc
	 */

	public void MailboxInitializationBegun(String sMailboxName) {
		// Save this mailbox name
		this.oMailboxInitializingThread = Thread.currentThread();
		this.sMailboxInitializingName = sMailboxName;
		this.UpdateMailboxState(sMailboxName, 2);
	}

	public void MailboxInitializationFinished(String sMailboxName) {
		// Update the state of the mailbox
		this.UpdateMailboxState(sMailboxName, 3);
		// Clear our "Initializing" values
		this.oMailboxInitializingThread = null;
		this.sMailboxInitializingName = null;
	}

	public void MailboxShutdownBegun(String sMailboxName) {
		this.UpdateMailboxState(sMailboxName, 4);
	}

	public void MailboxShutdownFinished(String sMailboxName) {
		this.UpdateMailboxState(sMailboxName, 1);
	}

	public void MessageProcessed(CMessage oMsg) {
		// Update the state of this mailbox
		this.UpdateMailboxState(this.GetCurrentMailboxName(), 3);
	}

	public void MailboxEmpty(String sMailboxName) {
		this.UpdateMailboxState(this.GetCurrentMailboxName(), 7);
	}

	/**
	 * Update the state of the specified mailbox in our table
	 * 
	 * @param sMailboxName
	 * @param nState
	 */
	private synchronized void UpdateMailboxState(String sMailboxName, int nState) {
		if (sMailboxName == null)
			return;
		try {
			// Write the message
			int nRetry = 0;
			while (nRetry < 2) {
				if (this.oConn == null)
					this.Connect();

				this.oStateUpdateStmt.clearParameters();
				this.oStateUpdateStmt.setString(1, sMailboxName);
				this.oStateUpdateStmt.setInt(2, nState);
				try {
					this.oStateUpdateStmt.executeUpdate();
					return;
				} catch (SQLException oErr) {
					System.err.println("ERROR UPDATING MAILBOX STATE IN DB =" + oErr);
					synchronized (this) { // Drop the connection so the retry reconnects
						try {
							this.oConn.close();
						} catch (Exception ignore) {
						}
						this.oConn = null;
						++nRetry;
					}
				}
			}
		} catch (Exception oErr) { // Catch-all
			System.err.println("ERROR UPDATING MAILBOX STATE IN DB=" + oErr);
		}
	}
}
