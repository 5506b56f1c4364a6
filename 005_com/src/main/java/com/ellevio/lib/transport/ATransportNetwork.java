/*
 * Defines a Wi-Fi transport whose constructors set the log tag and connect type Wifi on top of the
 * base defaults. Only the auto-connect and attachment accessors touch state. connect returns
 * false, the read, write and available methods return 0, and destroy, listen and disconnect have
 * empty bodies.
 */
package com.ellevio.lib.transport;

import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.util.diagnotics.ATLog;

public class ATransportNetwork extends ATransport {

	/**
	 * The implicit super() sets empty identity strings and creates readBuffer before these two
	 * fields are overwritten.
	 */
	public ATransportNetwork( ) {
		logTag				= ATransportNetwork.class.getSimpleName();
		connectType			= ConnectType.Wifi;
	}

	public ATransportNetwork( DeviceType deviceType, String deviceName, String macAddress, String address ) {
		super( deviceType, deviceName, macAddress, address );

		logTag				= ATransportNetwork.class.getSimpleName();
		connectType			= ConnectType.Wifi;
	}

	@Override
	public void destroy( ) {
	}

	@Override
	public void setAutoConnect( boolean autoConnect ) 
	{
		this.autoConnect = autoConnect;
		ATLog.debug(logTag, 7, "(%s)", this.autoConnect);
	}

	@Override
	public boolean getAutoConnect() 
	{
		return this.autoConnect;
	}

	@Override
	public boolean getDeviceAttached() 
	{
		return this.deviceAttached;
	}

	@Override
	public boolean connect( ) {
		return false;
	}

	@Override
	public void listen( ) {
	}
	
	@Override
	public void disconnect( )
	{
	}
	
	@Override
	public int write( byte [] data, int offset, int length )
	{
		return 0;
	}

	@Override
	public int write( byte [] data, int offset, int length, int timeout )
	{
		return 0;
	}

	@Override
	public int available()
	{
		return 0;
	}

	@Override
	public int read( byte [] data, int offset, int length )
	{
		return 0;
	}

	@Override
	public int read( byte [] data, int offset, int length, int timeout ) 
	{
		return 0;
	}

}
