package com.ellevio.lib.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Bluetooth classic transport: an RFCOMM link to the reader's serial port profile. The received
 * bytes go to the read buffer, as in the other transports.
 */
public class ATransportBluetooth extends ATransport {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private volatile BluetoothSocket socket;
	private volatile Thread ioThread;

	public ATransportBluetooth( DeviceType deviceType, String deviceName, String address ) {
		super( deviceType, deviceName, address );

		logTag				= ATransportBluetooth.class.getSimpleName();
		connectType			= ConnectType.Bluetooth;
	}

	@Override
	public void destroy( ) {
		disconnect( );
	}

	@Override
	public void setAutoConnect( boolean autoConnect ) {
		this.autoConnect = autoConnect;
	}

	@Override
	public boolean getAutoConnect( ) {
		return this.autoConnect;
	}

	@Override
	public boolean getDeviceAttached( ) {
		return this.deviceAttached;
	}

	@Override
	synchronized public boolean connect( ) {
		if( state == ConnectState.Connected || state == ConnectState.Connecting ) {
			return true;
		}

		notifyStateChanged( ConnectState.Connecting, null );

		ioThread = new Thread( new Runnable( ) {
			public void run( ) {
				receive( );
			}
		}, logTag );
		ioThread.start( );

		ATLog.debug( logTag, 7, "(%s)", address );
		return true;
	}

	// Connects, then moves every received byte to the read buffer until the link ends.
	private void receive( ) {
		byte[] buffer = new byte[4096];
		int length;

		try {
			socket = BluetoothAdapter.getDefaultAdapter( ).getRemoteDevice( address )
					.createRfcommSocketToServiceRecord( SPP_UUID );
			socket.connect( );
			InputStream input = socket.getInputStream( );

			notifyStateChanged( ConnectState.Connected, null );

			while( ( length = input.read( buffer ) ) >= 0 ) {
				int queueSize;
				synchronized( readBuffer ) {
					queueSize = readBuffer.enqueue( buffer, 0, length );
					readBuffer.notifyAll( );
				}
				checkBufferLevel( queueSize );
			}
		}
		catch( Exception e ) {
			ATLog.e( logTag, e, "ERROR. %s(%s) - The link ended", ATLog.getMethodName( ), address );
		}

		closeSocket( );
		notifyStateChanged( ConnectState.Disconnected, null );
	}

	private void closeSocket( ) {
		BluetoothSocket current = socket;
		socket = null;
		if( current != null ) {
			try {
				current.close( );
			} catch( IOException e ) {
				ATLog.e( logTag, e, "ERROR. %s() - Failed to close the socket", ATLog.getMethodName( ) );
			}
		}
	}

	@Override
	synchronized public void listen( ) {
		ATLog.debug( logTag, 7, "()" );
	}

	@Override
	synchronized public void disconnect( ) {
		Thread thread = ioThread;
		ioThread = null;
		closeSocket( );
		if( thread != null && thread != Thread.currentThread( ) ) {
			// a read blocked on the socket's stream may outlive close(): the interrupt ends it
			thread.interrupt( );
			try {
				thread.join( );
			} catch( InterruptedException e ) {
				ATLog.e( logTag, e, "ERROR. %s() - Interrupted", ATLog.getMethodName( ) );
			}
		}
		ATLog.debug( logTag, 7, "()" );
	}

	@Override
	public int write( byte [] data, int offset, int length ) {
		BluetoothSocket current = socket;
		if( current == null ) {
			ATLog.e( logTag, "ERROR. %s() - Not connected", ATLog.getMethodName( ) );
			return 0;
		}
		try {
			current.getOutputStream( ).write( data, offset, length );
		} catch( IOException e ) {
			ATLog.e( logTag, e, "ERROR. %s() - Failed to send", ATLog.getMethodName( ) );
			return -1;
		}
		return length;
	}

	@Override
	public int write( byte [] data, int offset, int length, int timeout ) {
		return write( data, offset, length );
	}

	@Override
	public int available( ) {
		return readBuffer.getSize( );
	}

	@Override
	public int read( byte [] data, int offset, int length ) {
		synchronized( readBuffer ) {
			while( readBuffer.getSize( ) == 0 ) {
				try {
					readBuffer.wait( );
				} catch( InterruptedException e ) {
					return -2;
				}
			}
			try {
				return readBuffer.dequeue( data, offset, length );
			} catch( Exception e ) {
				ATLog.e( logTag, e, "ERROR. %s(%d) - Fail", ATLog.getMethodName( ), length );
				return -1;
			}
		}
	}

	@Override
	public int read( byte [] data, int offset, int length, int timeout ) {
		long end = System.currentTimeMillis( ) + timeout;
		synchronized( readBuffer ) {
			long left;
			while( readBuffer.getSize( ) == 0 && ( left = end - System.currentTimeMillis( ) ) > 0 ) {
				try {
					readBuffer.wait( left );
				} catch( InterruptedException e ) {
					return -2;
				}
			}
			try {
				return readBuffer.getSize( ) == 0 ? 0 : readBuffer.dequeue( data, offset, length );
			} catch( Exception e ) {
				ATLog.e( logTag, e, "ERROR. %s(%d) - Fail", ATLog.getMethodName( ), length );
				return -1;
			}
		}
	}
}
