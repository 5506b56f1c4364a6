/*
 * Loads monitor and JMX settings from an XML config file, builds the configured monitor objects,
 * and then relays every logging and processing event to each of them. ReadFromFile must run first:
 * until it publishes monitors, every log and event method returns without doing anything. The JMX
 * flags it sets are read back through the getters. The adaptors and management bean it creates are
 * kept for Shutdown. Shutdown stops the JMX items before the monitors and clears both lists.
 */
package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.monitor.IMonitor;
import com.lormevia.ResponseMaster.monitor.ManagementMBean;
import com.lormevia.ResponseMaster.monitor.MonitorMBean;
import com.lormevia.ResponseMaster.monitor.PrintStreamLoggingBridge;

import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CMonitorManager
{
	/**
	 * Live relay list read by every event method. It is null until ReadFromFile publishes it, and
	 * null again after Shutdown. When a MonitorMBean was created, it always sits in the last slot.
	 */
	private static IMonitor[] _MonitorObjects = null;
	/**
	 * Items stopped by Shutdown: the configured JMX adaptors in file order, then the
	 * ManagementMBean when one was created. The MonitorMBean is not kept here; it is shut down as
	 * a monitor.
	 */
	private static IConfigurableItem[] _JMXItems = null;

	/**
	 * Exposed through the matching getters. The five sub-flags below are only ever set true after
	 * JMX is enabled and every adaptor was built.
	 */
	private static boolean _JMXEnabled = false;
	private static boolean _MonitorMailboxesWithJMX = false;
	private static boolean _MonitorMailboxThreadsWithJMX = false;
	private static boolean _ManageLoggerWithJMX = false;
	private static boolean _ManageWithJMX = false;
	private static boolean _MonitorWithJMX = false;

	public static void ReadFromFile( String sConfigFilename ) throws ResponseMasterException
	{
		ManagementMBean oManagement = null;
		MonitorMBean oMonitor = null;
		ResponseMasterException oMBeanCreationError = null; // Only set inside the adaptor loop, logged once the monitors exist

		// On a first call no monitors exist yet, so this line and every log call before the first
		// monitor is published are dropped. On a repeat call the previous monitors still receive
		// them.
		LogSystem( "Reading detailed disposition config file=" + sConfigFilename );

		// getElementsByTagName searches all descendants, so a Monitors element nested anywhere in
		// the document counts toward the exactly-one rule, not only the root.
		NodeList oMonitorsList = CXMLHelper.LoadFileIntoDOM( sConfigFilename ).getElementsByTagName( "Monitors" );
		if ( oMonitorsList.getLength() != 1 )
			throw new ResponseMasterException( "Expected one Monitors element at the root of the monitors config file(" + sConfigFilename + "); there were " + oMonitorsList.getLength() );

		Element oMonitorsElement = (Element)oMonitorsList.item( 0 );

		// JMX elements anywhere below Monitors are counted. More than one is an error, and none
		// turns every JMX feature off.
		NodeList oJMXList = oMonitorsElement.getElementsByTagName( "JMX" );
		if ( oJMXList.getLength() > 1 )
			throw new ResponseMasterException( "Expected no more than one JMX element under the Monitors element in the monitors config file(" + sConfigFilename + "); there were " + oJMXList.getLength() );
		if ( oJMXList.getLength() == 0 )
		{
			LogSystem( "No JMX element found in the monitors config file(" + sConfigFilename + "), JMX will be disabled" );
			_JMXEnabled = false;
			_JMXItems = null;
			_MonitorMailboxesWithJMX = false;
			_MonitorMailboxThreadsWithJMX = false;
			_ManageLoggerWithJMX = false;
			_ManageWithJMX = false;
			_MonitorWithJMX = false;
		}
		else
		{
			Element oJMXElement = (Element)oJMXList.item( 0 );
			// 0 is passed as the default, so JMX is enabled only when JMXEnabled holds a non-zero
			// number.
			_JMXEnabled = ( CXMLHelper.getChildElementValue( oJMXElement, "JMXEnabled", 0 ) != 0 );
			LogSystem( "JMXEnabled=" + _JMXEnabled );

			if ( _JMXEnabled )
			{
				NodeList oJMXAdaptorList = oJMXElement.getElementsByTagName( "Adaptor" );
				// JMX switched on but with no Adaptor children is treated as disabled rather than
				// as an error.
				if ( oJMXAdaptorList.getLength() == 0 )
				{
					_JMXEnabled = false;
					LogSystem( "No Adaptor elements found under JMX element found in the monitors config file(" + sConfigFilename + "), JMX will be disabled" );
				}
				else
				{
					IConfigurableItem oAdaptor;
					// Adaptors are gathered in a temporary array, so _JMXItems is only replaced
					// once all of them were built.
					IConfigurableItem[] oNewJMXItems = new IConfigurableItem[ oJMXAdaptorList.getLength() ];
					for ( int i = 0; i < oJMXAdaptorList.getLength(); i++ )
					{
						try
						{
							Element oAdaptorElement = (Element)oJMXAdaptorList.item( i );
							oAdaptor = CXMLHelper.GetConfigurableItemFromElement( sConfigFilename, oAdaptorElement, null, "JMX Adaptor" );
							oNewJMXItems[ i ] = oAdaptor;
						}
						catch ( ResponseMasterException oException1 )
						{
							// The first failing adaptor stops the loop and turns all JMX features
							// off. The exception is kept rather than logged, because no monitors
							// may exist yet to receive it.
							oMBeanCreationError = oException1;
							_JMXEnabled = false;
							_JMXItems = null;
							_MonitorMailboxesWithJMX = false;
							_MonitorMailboxThreadsWithJMX = false;
							_ManageLoggerWithJMX = false;
							_ManageWithJMX = false;
							_MonitorWithJMX = false;
							break;
						}
					}
					// Reached only when every adaptor was built. Each sub-flag is read from a
					// child of the JMX element and defaults to 0, which means off.
					if ( _JMXEnabled )
					{
						_MonitorMailboxesWithJMX = ( CXMLHelper.getChildElementValue( oJMXElement, "MonitorMailboxesWithJMX", 0 ) != 0 );
						LogSystem( "MonitorMailboxesWithJMX=" + _MonitorMailboxesWithJMX );
						_MonitorMailboxThreadsWithJMX = ( CXMLHelper.getChildElementValue( oJMXElement, "MonitorMailboxThreadsWithJMX", 0 ) != 0 );
						LogSystem( "MonitorMailboxThreadsWithJMX=" + _MonitorMailboxThreadsWithJMX );

						_ManageLoggerWithJMX = ( CXMLHelper.getChildElementValue( oJMXElement, "ManageLoggerWithJMX", 0 ) != 0 );
						LogSystem( "ManageLoggerWithJMX=" + _ManageLoggerWithJMX );

						_ManageWithJMX = ( CXMLHelper.getChildElementValue( oJMXElement, "ManageWithJMX", 0 ) != 0 );
						LogSystem( "ManageWithJMX=" + _ManageWithJMX );
						if ( _ManageWithJMX )
						{
							oManagement = new ManagementMBean();
							oManagement.Initialize( null );
						}

						_MonitorWithJMX = ( CXMLHelper.getChildElementValue( oJMXElement, "MonitorWithJMX", 0 ) != 0 );
						LogSystem( "MonitorWithJMX=" + _MonitorWithJMX );
						if ( _MonitorWithJMX )
						{
							oMonitor = new MonitorMBean();
							oMonitor.Initialize( null );
						}

						int nArrayOffset = 0;
						// Example: two adaptors with ManageWithJMX set give an array of three,
						// with the adaptors first and the ManagementMBean last.
						_JMXItems = new IConfigurableItem[ oNewJMXItems.length + ( oManagement == null ? 0 : 1 ) ];
						for ( int i = 0; i < oNewJMXItems.length; i++ )
						{
							_JMXItems[ nArrayOffset++ ] = oNewJMXItems[ i ];
						}
						if ( oManagement != null )
						{
							_JMXItems[ nArrayOffset++ ] = oManagement;
						}
					}
				}
			}
		}

		// At least one Monitor element is required. Without one the method throws after any JMX
		// items were already created.
		NodeList oMonitorList = oMonitorsElement.getElementsByTagName( "Monitor" );
		if ( oMonitorList.getLength() < 1 )
			throw new ResponseMasterException( "Expected at least one Monitor element under the Monitors element in the monitors file; there were " + oMonitorList.getLength() );
		Element oMonitorElement;
		Hashtable oLoggerOverrideTable_Monitors;
		IMonitor[] nMonitors = new IMonitor[ oMonitorList.getLength() ];
		for ( int i = 0; i < oMonitorList.getLength(); i++ )
		{
			oMonitorElement = (Element)oMonitorList.item( i );

			// A fresh override table is built for each monitor. When the logger is managed through
			// JMX, the table maps the logger class name to its MBean class name and is handed to
			// the item factory with the element.
			oLoggerOverrideTable_Monitors = new Hashtable();
			if ( _ManageLoggerWithJMX == true )
			{
				oLoggerOverrideTable_Monitors.put( new String( "com.lormevia.ResponseMaster.monitor.CLogger" ), new String( "com.lormevia.ResponseMaster.monitor.CLoggerMBean" ) );
			}
			nMonitors[ i ] = (IMonitor)CXMLHelper.GetConfigurableItemFromElement( sConfigFilename, oMonitorElement, oLoggerOverrideTable_Monitors, "Monitor" );
			// Publishing after each monitor lets monitors built later log through the earlier
			// ones. Example with a MonitorMBean and three Monitor elements: after the first pass
			// the live list is [m0, mbean], after the second [m0, m1, mbean]. If a later monitor
			// throws, the ones already built stay live.
			CopyTempToLive( oMonitor, nMonitors, i + 1 );
		}
		CopyTempToLive( oMonitor, nMonitors, nMonitors.length );

		// Logged only now, when the live monitors can receive it.
		if ( oMBeanCreationError != null )
			LogError( "Error creating JMX adaptor, JMX will be disabled", oMBeanCreationError );

		// Done last, after the monitors exist.
		if ( CMain.DEBUG_MAIL )
			System.setOut( new PrintStreamLoggingBridge() );
	}

	/**
	 * Builds a new array from the first nLength temporaries and puts the MonitorMBean, if any, in
	 * the extra last slot. It then swaps the array in with one assignment, so a loop already
	 * iterating the old array still walks a complete one.
	 */
	private static void CopyTempToLive( IMonitor oMonitor, IMonitor[] nTempMonitors, int nLength )
	{
		IMonitor[] nNewLiveMonitors = new IMonitor[ nLength + ( ( oMonitor == null ) ? 0 : 1 ) ];
		for ( int i = 0; i < nLength; i++ )
			nNewLiveMonitors[ i ] = nTempMonitors[ i ];
		if ( oMonitor != null )
			nNewLiveMonitors[ nNewLiveMonitors.length - 1 ] = oMonitor;
		_MonitorObjects = nNewLiveMonitors;
	}

	public static boolean JMXEnabled()
	{
		return _JMXEnabled;
	}

	public static boolean MonitorMailboxThreadsWithJMX()
	{
		return _MonitorMailboxThreadsWithJMX;
	}

	public static boolean MonitorMailboxesWithJMX()
	{
		return _MonitorMailboxesWithJMX;
	}

	public static boolean ManageLoggerWithJMX()
	{
		return _ManageLoggerWithJMX;
	}

	public static boolean ManageWithJMX()
	{
		return _ManageWithJMX;
	}

	public static boolean MonitorWithJMX()
	{
		return _MonitorWithJMX;
	}

	/**
	 * This and each event method below relay the call to every live monitor in list order. Each
	 * returns silently when none are configured, before ReadFromFile or after Shutdown.
	 */
	public static void LogError( String sMessage )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].LogError( sMessage );
		}
	}

	public static void LogError( String sMessage, Throwable oException )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].LogError( sMessage, oException );
		}
	}

	public static void LogWarning( String sMessage )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].LogWarning( sMessage );
		}
	}

	public static void LogWarning( String sMessage, Throwable oException )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].LogWarning( sMessage, oException );
		}
	}

	public static void LogTrace( String sMessage )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].LogTrace( sMessage );
		}
	}

	public static void LogTrace( String sMessage, Throwable oException )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].LogTrace( sMessage, oException );
		}
	}

	public static void LogSystem( String sMessage )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].LogSystem( sMessage );
		}
	}

	public static void MessageProcessed( CMessage oMessage )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].MessageProcessed( oMessage );
		}
	}

	public static void MessageCategorized( int nCategoryID )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].MessageCategorized( nCategoryID );
		}
	}

	public static void CategoryDefinitionsLoaded()
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].CategoryDefinitionsLoaded();
		}
	}

	public static void ThreadKilled( int nThreadID, Date nEventTime )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].ThreadKilled( nThreadID, nEventTime );
		}
	}

	public static void MessageSkipped()
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].MessageSkipped();
		}
	}

	public static void MailboxInitializationBegun( String sMailboxName )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].MailboxInitializationBegun( sMailboxName );
		}

		// Monitors are told first and the start is logged afterwards. The Finished and Shutdown
		// methods below log first, and that log line is simply dropped when no monitors exist.
		LogSystem( "Mailbox initialization begun for MailboxName=" + sMailboxName );
	}

	public static void MailboxInitializationFinished( String sMailboxName )
	{
		LogSystem( "Finished initializing Mailbox=" + sMailboxName );

		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].MailboxInitializationFinished( sMailboxName );
		}
	}

	public static void MailboxShutdownBegun( String sMailboxName )
	{
		LogSystem( "Shutting down Mailbox=" + sMailboxName );

		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].MailboxShutdownBegun( sMailboxName );
		}
	}

	public static void MailboxShutdownFinished( String sMailboxName )
	{
		LogSystem( "Finished Shutting down Mailbox=" + sMailboxName );

		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].MailboxShutdownFinished( sMailboxName );
		}
	}

	public static void MailboxEmpty( String sMailboxName )
	{
		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].MailboxEmpty( sMailboxName );
		}
	}

	/**
	 * Stops the JMX items before the monitors, so the second log line still reaches the monitors.
	 * Nulling both fields turns later events into no-ops and makes a repeated Shutdown do nothing.
	 */
	public static void Shutdown()
	{
		LogSystem( "Shutting down JMX" );

		if ( _JMXItems != null )
		{
			for ( int i = 0; i < _JMXItems.length; i++ )
			{
				_JMXItems[ i ].Shutdown();
			}
			_JMXItems = null;
		}

		LogSystem( "Shutting down Monitors" );

		if ( _MonitorObjects == null ) return;

		for ( int i = 0; i < _MonitorObjects.length; i++ )
		{
			_MonitorObjects[ i ].Shutdown();
		}
		_MonitorObjects = null;
	}
}
