/*
 * Defines the shared base for device transports. It holds connection state and device identity, a
 * read buffer that subclasses fill, and two optional listeners. Subclasses implement connect,
 * disconnect and the offset-based read and write overloads, and the shorter overloads here forward
 * to them with offset 0. Subclasses report state changes through notifyStateChanged, which records
 * the new state and hands it to the state listener on a fresh thread. They report read-buffer fill
 * levels through checkBufferLevel, which compares each level with the watermarks set along with
 * the buffer-control listener.
 */
package com.ellevio.lib.transport;

import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.util.collections.ByteQueue;

import java.util.Locale;

abstract public class ATransport {

	/**
	 * Receives each state change that notifyStateChanged actually applies, on a new thread per
	 * change, together with the payload the subclass passed.
	 */
	public static interface IConnectStateEventListener {
		abstract void onStateChanged( ConnectState state, Object param );
	}

	/**
	 * Called on the thread that runs checkBufferLevel, and any ATException thrown here is caught
	 * and discarded there.
	 */
	public static interface IBufferControlEventListener {
		abstract void onUnderflow() throws ATException;
		abstract void onOverflow() throws ATException;
	}

	protected String						logTag;
	private IConnectStateEventListener 		stateListener;
	private IBufferControlEventListener		bufferControlListener;

	/**
	 * Written by notifyStateChanged from whatever thread reports the change and read by others, so
	 * it is volatile.
	 */
	protected volatile ConnectState      	state;
	protected volatile ConnectType      	connectType;
	protected volatile DeviceType       	deviceType;    
	protected volatile String          		deviceName;
	protected volatile String          		macAddress;
	protected volatile String          		address;
	protected volatile boolean          	autoConnect;
	protected volatile boolean				deviceAttached;
	/**
	 * Both watermarks start at 0 and only matter once a buffer-control listener is set, because
	 * checkBufferLevel returns early without one.
	 */
	private int								lowWatermark;
	private int								highWatermark;
	/**
	 * Filled by subclasses and drained by their read methods; the BLE subclass also uses this
	 * object as the monitor that blocked readers wait on.
	 */
	protected ByteQueue						readBuffer;

	/**
	 * Uses the runtime class's full name as log tag, while the other constructors use ATransport's
	 * simple name until a subclass overwrites it. Identity strings start empty rather than null,
	 * so toString prints empty brackets for them.
	 */
	public ATransport( ) {
		logTag				= this.getClass().getName();
		stateListener 		= null;
		bufferControlListener = null;
		state				= ConnectState.Disconnected;
		connectType			= ConnectType.Unknown;
		deviceType			= DeviceType.Unknown;
		deviceName			= "";
		macAddress			= "";
		address				= "";
		autoConnect			= false;
		deviceAttached		= false;
		lowWatermark		= 0;
		highWatermark		= 0;
		readBuffer			= new ByteQueue();
	}

	public ATransport( DeviceType deviceType, String deviceName, String address ) {
		logTag				= ATransport.class.getSimpleName();
		stateListener 		= null;
		bufferControlListener = null;
		state				= ConnectState.Disconnected;
		connectType			= ConnectType.Unknown;
		this.deviceType		= deviceType;
		this.deviceName		= deviceName;
		this.macAddress		= "";
		this.address		= address;
		this.autoConnect	= false;
		deviceAttached		= false;
		lowWatermark		= 0;
		highWatermark		= 0;
		readBuffer			= new ByteQueue();
	}

	public ATransport( DeviceType deviceType, String deviceName, String address, boolean bAutoConnect ) {
		logTag 				= ATransport.class.getSimpleName();
		stateListener 		= null;
		bufferControlListener = null;
		state				= ConnectState.Disconnected;
		connectType			= ConnectType.Unknown;
		this.deviceType		= deviceType;
		this.deviceName		= deviceName;
		this.macAddress		= "";
		this.address		= address;
		this.autoConnect	= bAutoConnect;
		deviceAttached		= false;
		lowWatermark		= 0;
		highWatermark		= 0;
		readBuffer			= new ByteQueue();
	}

	public ATransport( DeviceType deviceType, String deviceName, String macAddress, String address ) {
		logTag				= ATransport.class.getSimpleName();
		stateListener 		= null;
		bufferControlListener = null;
		state				= ConnectState.Disconnected;
		connectType			= ConnectType.Unknown;
		this.deviceType		= deviceType;
		this.deviceName		= deviceName;
		this.macAddress		= macAddress;
		this.address		= address;
		this.autoConnect	= false;
		deviceAttached		= false;
		lowWatermark		= 0;
		highWatermark		= 0;
		readBuffer			= new ByteQueue();
	}

	public ATransport( DeviceType deviceType, String deviceName, String macAddress, String address, boolean bAutoConnect ) {
		logTag				= ATransport.class.getSimpleName();
		stateListener 		= null;
		bufferControlListener = null;
		state				= ConnectState.Disconnected;
		connectType			= ConnectType.Unknown;
		this.deviceType		= deviceType;
		this.deviceName		= deviceName;
		this.macAddress		= macAddress;
		this.address		= address;
		this.autoConnect	= bAutoConnect;
		deviceAttached		= false;
		lowWatermark		= 0;
		highWatermark		= 0;
		readBuffer			= new ByteQueue();
	}

	abstract public void destroy();

	abstract public void setAutoConnect( boolean autoConnect );
	
	abstract public boolean getAutoConnect();
	
	abstract public boolean getDeviceAttached();

	abstract public boolean connect( );

	abstract public void listen( );

	abstract public void disconnect( );

	/**
	 * Forwards with offset 0 and the whole array; a null array throws NullPointerException when
	 * its length is read.
	 */
	public int write( byte [] data ) 
	{
		return write(data, 0, data.length);
	}

	public int write( byte [] data, int length )
	{
		return write(data, 0, length);
	}

	abstract public int write( byte [] data, int offset, int length );

	abstract public int write( byte [] data, int offset, int length, int timeout );

	abstract public int available();

	public int read( byte [] data )
	{
		return read(data, 0, data.length);
	}

	public int read( byte [] data, int length )
	{
		return read(data, 0, length);
	}

	abstract public int read( byte [] data, int offset, int length );

	abstract public int read( byte [] data, int offset, int length, int timeout );

	public void setStateListener( IConnectStateEventListener listener ) 
	{
		stateListener = listener;
	}

	/**
	 * Only the lower bound comes from the caller; the high watermark is taken from
	 * readBuffer.getQueueSize(). Any earlier listener is replaced.
	 */
	public void setBufferControlListener( int lower, IBufferControlEventListener listener )
	{
		lowWatermark = lower;
		highWatermark = readBuffer.getQueueSize();
		bufferControlListener = listener;
	}

	/**
	 * Example: lower 100 and higher 4000 make a level of 50 an underflow and 4500 an overflow.
	 */
	public void setBufferControlListener( int lower, int higher,  IBufferControlEventListener listener )
	{
		lowWatermark = lower;
		highWatermark = higher;
		bufferControlListener = listener;
	}

	public ConnectType getConnectType() {
		return connectType;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public ConnectState getState( ) {
		return state;
	}

	/**
	 * Returns early when the state is unchanged, so repeated reports of the same state reach the
	 * listener once. The state is stored even when no listener is set.
	 */
	protected void notifyStateChanged( final ConnectState state, final Object payload ) 
	{
		if( this.state == state ) {
			return;
		}
		
		this.state = state;
		if( stateListener == null ) {
			return;
		}
		
		// The listener receives the state this call reports
		new Thread( new Runnable( ) {
			public void run( ) 
			{
				stateListener.onStateChanged( state, payload );
			}
		}).start( );
	}

	/**
	 * With low 100 and high 4000, size 50 calls onUnderflow, 4500 calls onOverflow, and 2000, 100
	 * or 4000 call neither, since both comparisons are strict.
	 */
	protected void checkBufferLevel( int size ) 
	{
		if( bufferControlListener == null ) {
			return;
		}

		try {
			if( size < lowWatermark ) {
				bufferControlListener.onUnderflow( );
			}
			else if( size > highWatermark ) {
				bufferControlListener.onOverflow( );
			}
		} catch(ATException e) {
			// Listener errors are ignored
		}
	}

	@Override
	public String toString( )
	{
		// Locale.US keeps the output independent of the device locale, and the three identity
		// strings are bracketed so empty values stay visible.
		return String.format(Locale.US, "[%s], [%s], [%s], %s, %s, %s", 
				deviceName, macAddress, address, deviceType, connectType, state );
	}

}
