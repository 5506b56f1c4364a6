/*
 * Implements the transport over Bluetooth Low Energy through a GattTransport, to which it
 * registers itself as ConnectionListener. connect starts a ConnectThread that asks the manager to
 * connect and then waits on connectEventLock until a callback sets connectEvent to connected or
 * disconnected; on connected it starts an IoThread, which reports Connected. Incoming data takes
 * two hops: onReceivedData appends to receiveBuffer under receiveLock, and the IoThread moves it
 * into readBuffer, waking readers blocked in read. Writes go through the IoThread's send straight
 * to the manager, so they return 0 until an IoThread exists; onDisconnected and disconnect stop
 * both threads.
 */
package com.ellevio.lib.transport;

import com.ellevio.lib.transport.gatt.ConnectionListener;
import com.ellevio.lib.transport.gatt.GattTransport;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.util.SysUtil;
import com.ellevio.lib.util.collections.ByteQueue;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

public class ATransportBluetoothLe extends ATransport implements ConnectionListener {

	/**
	 * Runs one connection attempt and hands over to an IoThread on success; it clears
	 * owner.connectThread itself only when the attempt cannot be started.
	 */
	private class ConnectThread extends Thread {

		final ATransportBluetoothLe owner;

		private String		logTag;
		private volatile boolean 	running;

		/**
		 * Declared to throw Exception, which connect catches and turns into a Disconnected report.
		 */
		public ConnectThread( ) throws Exception {
			owner 			= ATransportBluetoothLe.this;
			logTag 			= ConnectThread.class.getName();
			running 		= false;
		}

		@Override
		public void run( ) {

			ATLog.debug(logTag, 7, "() +++");

			running	= true;

			// Connect the device

			if( owner.bluetoothLeManager != null ) 
			{
				try {

					// The call only starts the attempt; the outcome is learned from the connection
					// callbacks that change connectEvent, which the loop below waits for.
					boolean result = owner.bluetoothLeManager.connect( owner.address );
					if( result != true ) 
					{
						ATLog.e(logTag,
								"ERROR. %s() - Failed to connect the device.",
								ATLog.getMethodName( ) );

						// On failure the state returns to Disconnected and the owner forgets this
						// thread, so a later connect starts a fresh one.
						running 					= false;
						owner.notifyStateChanged(ConnectState.Disconnected, null );
						owner.connectThread = null;
						return;
					}
				}
				catch( Exception e ) 
				{
					ATLog.e(logTag, e, 
							"ERROR. %s() - Failed to connect the device. - Exception Error!!",
							ATLog.getMethodName( ) );

					running = false;
					owner.notifyStateChanged(ConnectState.Disconnected, null );
					owner.connectThread = null;
					return;
				}
			}

			// Wait until the device is connected or disconnected

			while( running ) 
			{
				if( Thread.currentThread().isInterrupted() == true ) 
				{
					break;
				}

				// The condition is checked under the lock that the callbacks notify on, so a
				// connected event already set is never slept through; events 1 and 3 only loop
				// back to waiting.
				synchronized (owner.connectEventLock) {
					try {
						if( running && owner.connectEvent != 2 ) {
							owner.connectEventLock.wait();
						}
					} catch( InterruptedException e ) {
						ATLog.e(logTag, e,
								 "ERROR. %s() - Failed to wait connection event, Interrupted Excepton", 
								 ATLog.getMethodName( ));
					}
				}

				// 2: connected
				if( owner.connectEvent == 2 ) 
				{
					break;
				}

				// 0: disconnected
				if( owner.connectEvent == 0 ) {
					break;
				}
			}

			// Only a confirmed connection hands over to the IoThread, and the IoThread, not this
			// thread, reports Connected.
			if( owner.connectEvent == 2 ) 
			{

				// Manage the connection in a separate thread

				owner.startIoThread( );
			}

			running = false;

			ATLog.debug(logTag, 7, "() ---");
		}

		/**
		 * Clears running and wakes the wait so the loop exits, then joins; it only logs when the
		 * thread has already finished.
		 */
		public void shutdown( ) {

			if( this.isAlive( ) == true ) 
			{
				// Set running flag

				running = false;

				// Notify

				synchronized (owner.connectEventLock) {
					owner.connectEventLock.notify();
				}

				// Wait the thread terminated

				try {
					join( );
				} catch (InterruptedException e) {
					ATLog.e(logTag, e, 
							"ERROR. %s() - Failed to wait terminate ConnectThread", 
							ATLog.getMethodName( ));
				}
			}

			ATLog.debug(logTag, 7, "()");
		}

	}

	/**
	 * Moves received bytes from receiveBuffer into readBuffer until shut down, and carries writes
	 * to the manager through send.
	 */
	private class IoThread extends Thread {

		final ATransportBluetoothLe owner;

		private String		logTag;
		private volatile boolean 	running;

		public IoThread( ) {
			owner 			= ATransportBluetoothLe.this;
			logTag 			= IoThread.class.getName();
			running 		= false;
		}

		@Override
		public void run( ) {

			byte []				buffer;
			int					bytes;
			int					queueSize;

			buffer 		= new byte[4096];

			ATLog.debug(logTag, 7, "() +++" );

			// Reporting Connected here means the state turns Connected only once the thread that
			// feeds readBuffer is running.
			owner.notifyStateChanged(ConnectState.Connected, null );

			running		= true;

			// Running the bluetooth receive thread

			while( running ) 
			{
				if( Thread.currentThread().isInterrupted() == true ) 
				{
					break;
				}

				try {
					// Sleeps while receiveBuffer is empty; onReceivedData and shutdown both notify
					// receiveLock.
					synchronized (owner.receiveLock) {
						if( running && owner.receiveBuffer.getSize( ) == 0 ) 
						{
							owner.receiveLock.wait( );
						}
					}
				} catch (InterruptedException e) {
					ATLog.e(logTag, e, 
							"ERROR. %s() - Interrupted Excepton", 
							ATLog.getMethodName( ) );
				}

				// An empty buffer after waking means shutdown or a spurious wake-up; the loop head
				// then rechecks running.
				if( owner.receiveBuffer.getSize( ) == 0 ) 
				{
					continue;
				}

				try {
					// bytes holds the count that dequeue reports copying into the 4096-byte local
					// buffer.
					bytes = owner.receiveBuffer.dequeue( buffer );
				}
				catch( Exception e ) {
					ATLog.e(logTag, e, 
							"ERROR. %s() - Failed to get data",
							ATLog.getMethodName( ) );
					continue;
				}

				if( ATLog.isLogging(9) ) {
					ATLog.debug(logTag, 9, 
							"() - RECV. [%s<%s>] [%4d][%s]",
							owner.getDeviceType( ), owner.getAddress( ),
							bytes, Dump.dump( buffer, bytes ) );
				}

				// Write data to read buffer

				try {
					// Enqueue and notifyAll happen under readBuffer's monitor, the one read waits
					// on, so a blocked reader wakes only after the data is in.
					synchronized (owner.readBuffer) {
						queueSize = owner.readBuffer.enqueue( buffer, 0, bytes );
						owner.readBuffer.notifyAll( );
					}

					// The level check runs after the lock is released and uses the size that
					// enqueue returned, so buffer-control listeners never run while readBuffer is
					// locked.
					owner.checkBufferLevel( queueSize );

				} catch( Exception e ) {
					ATLog.e(logTag, e,
							 "ERROR. %s() - Failed to enqueue",
							 ATLog.getMethodName( ) );
					continue;
				}
			}

			ATLog.debug(logTag, 7, "() ---");
		}

		/**
		 * Clears running, wakes the wait on receiveLock and joins; bytes still in receiveBuffer
		 * stay there.
		 */
		public void shutdown( ) {

			if( this.isAlive( ) == true ) 
			{
				// Set running flag

				running = false;

				// Notify

				synchronized (owner.receiveLock) {
					owner.receiveLock.notifyAll();
				}

				// Wait thread terminated

				try {
					this.join();
				} catch (InterruptedException e) {
					ATLog.e(logTag, e,
							 "ERROR. %s() - Interrupted Exception" );
				}
			}

			ATLog.debug(logTag, 7, "()");
		}

		/**
		 * Returns length on success, 0 for null data, -1 when no manager exists and -2 when the
		 * manager's write throws.
		 */
		public int send( byte [] data, int offset, int length ) 
		{
			if( data == null ) 
			{
				ATLog.e(logTag, 
						"ERROR. %s() - Data is null");
				return 0;
			}

			// Check the manager

			if( owner.bluetoothLeManager == null ) {
				ATLog.e(logTag, 
						"ERROR. %s(%s, %d, %d) - Not initialize",
						ATLog.getMethodName( ), 
						Dump.dump( data, offset, length ), offset, length );
				return -1;
			}

			try {
				owner.bluetoothLeManager.write(data, offset, length);
			}
			catch( Exception e ) {
				ATLog.e(logTag, e, 
						"ERROR. %s(%s, %d, %d) - Failed",
						ATLog.getMethodName( ), 
						Dump.dump( data, offset, length ), 
						offset, length );
				return -2;
			}

			if( ATLog.isLogging(9) ) {
				ATLog.debug(logTag, 9, 
						"() - SEND. [%s<%s>] [%04d][%s]",
						owner.getDeviceType( ), 
						owner.getAddress( ),
						length, Dump.dump( data, offset, length ) );
			}

			return length;
		}

	}

	/**
	 * Assigned and cleared from several threads (connect, ConnectThread, callbacks), so both are
	 * volatile.
	 */
	private volatile ConnectThread   connectThread;
	private volatile IoThread		ioThread;

	/**
	 * receiveLock guards receiveBuffer, the hand-off queue between onReceivedData and the
	 * IoThread.
	 */
	private Object 	      	receiveLock;    
	private ByteQueue			receiveBuffer;

	/**
	 * Monitor that the connection callbacks notify and ConnectThread waits on, paired with
	 * connectEvent.
	 */
	private Object 	      	connectEventLock;
	// 0: disconnected, 1: connecting, 2: connected, 3: disconnecting
	private volatile int      	connectEvent;
	
	private GattTransport 		bluetoothLeManager;

	/**
	 * The implicit super() call sets default identity fields and creates readBuffer. An initialize
	 * failure is only logged; construction continues and the listener is still registered.
	 */
	public ATransportBluetoothLe( ) {

		logTag				= ATransportBluetoothLe.class.getName();
		connectType			= ConnectType.BluetoothLe;

		connectThread		= null;
		ioThread			= null;

		receiveLock			= new Object( );
		receiveBuffer		= new ByteQueue( );

		connectEventLock	= new Object( );
		connectEvent   		= 0;

		// Create the bluetoothLeManager

		if( bluetoothLeManager == null ) {
			bluetoothLeManager = new GattTransport( );

			boolean result = false;

			try {
				result = bluetoothLeManager.initialize( );
				if( result == false ) {
					ATLog.e(logTag, 
							"ERROR. %s() - Failed to initialize",
							ATLog.getMethodName( ));
				}
			} catch(Exception e) {
				ATLog.e(logTag, e, 
						"ERROR. %s() - Failed to initialize - Exception",
						ATLog.getMethodName( ));
			}
			bluetoothLeManager.setListener( this );
		}
	}

	/**
	 * deviceType, deviceName and address must be non-null, since the final debug log calls
	 * toString on each. Initialize failures are logged as in the no-argument constructor.
	 */
	public ATransportBluetoothLe( DeviceType deviceType, String deviceName, String address ) {

		super( deviceType, deviceName, address );

		logTag				= ATransportBluetoothLe.class.getSimpleName();
		connectType			= ConnectType.BluetoothLe;
		this.deviceType		= deviceType;
		this.deviceName		= deviceName;
		this.address		= address;

		connectThread		= null;
		ioThread			= null;

		receiveLock			= new Object( );
		receiveBuffer		= new ByteQueue( );

		connectEventLock	= new Object( );
		connectEvent   		= 0;

		// Create the bluetoothLeManager

		if( bluetoothLeManager == null ) {
			bluetoothLeManager = new GattTransport( );

			boolean result = false;

			try {
				result = bluetoothLeManager.initialize( );
				if( result == false ) {
					ATLog.e(logTag, 
							"ERROR. %s(%s, %s, %s) - Failed to initialize",
							ATLog.getMethodName( ),
							deviceType.toString( ),
							deviceName.toString( ),
							address.toString( ) );
				}
			} catch(Exception e) {
				ATLog.e(logTag, 
						"ERROR. %s(%s, %s, %s) - Failed to initialize - Exception",
						ATLog.getMethodName( ),
						deviceType.toString( ),
						deviceName.toString( ),
						address.toString( ) );
			}
			bluetoothLeManager.setListener( this );
		}

		ATLog.debug(logTag, 7, "(%s, %s, %s)", deviceType.toString( ), deviceName.toString( ), address.toString( ) );
	}

	/**
	 * Joins the ConnectThread before clearing the field, so the attempt has ended by the time the
	 * field is null.
	 */
	private synchronized void stopConnectThread( ) {

		// Finalize previous threads

		if( connectThread == null ) {
			return;
		}

		connectThread.shutdown( );
		connectThread = null;

		ATLog.debug(logTag, 7, "()");
	}

	/**
	 * Called from ConnectThread once connected. It polls every 100 ms until the new thread is
	 * alive; if construction throws, the state falls back to Disconnected.
	 */
	private void startIoThread( ) {

		try {
			ioThread = new IoThread( );
		}
		catch( Exception e ) {
			ATLog.e(logTag, e, 
					"ERROR. %s() - Fail",
					ATLog.getMethodName( ));

			notifyStateChanged(ConnectState.Disconnected, null );
			return;
		}

		// Start io thread

		ioThread.start( );

		while( ioThread.isAlive( ) == false ) {
			SysUtil.sleep(100);
		}

		ATLog.debug(logTag, 7, "()");
	}

	/**
	 * Joins the IoThread before clearing the field; write then returns 0 until a new IoThread
	 * starts.
	 */
	private synchronized void stopIoThread( ) {

		// Finalize previous threads

		if( ioThread != null ) {
			ioThread.shutdown( );
			ioThread = null;
		}

		ATLog.debug(logTag, 7, "()");
	}

	/**
	 * Requests a manager disconnect only while connectEvent is 1 or 2, then logs the manager's
	 * status and drops it, after which send returns -1.
	 */
	@Override
	public void destroy( ) {

		if( connectEvent != 0 && connectEvent != 3 ) {
			try {
				if( bluetoothLeManager != null ) {
					bluetoothLeManager.disconnect( );
				}
			}
			catch( Exception e )
			{
				ATLog.e(logTag, 
						"ERROR. %s() - Failed to disconnect the ble device",
						ATLog.getMethodName( ));
			}
		}

		if( bluetoothLeManager != null ) {
			bluetoothLeManager.logStatus( );
			bluetoothLeManager = null;
		}

		ATLog.debug(logTag, 7, "()");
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

	/**
	 * Returns true when an attempt is already running or done, or once a new ConnectThread has
	 * started. True does not mean connected; Connected arrives later through the state listener.
	 */
	@Override
	synchronized public boolean connect( ) {

		// Check state

		if( state == ConnectState.Connected ) {
			ATLog.debug(logTag, 7, "() - Already device is connected");
			return true;
		}

		if( state == ConnectState.Connecting ) {
			ATLog.debug(logTag, 7, "() - Already device is connecting");
			return true;
		}

		// Finalize previous threads

		stopIoThread( );

		// Notify connecting event

		notifyStateChanged(ConnectState.Connecting, null );

		// Start connect thread

		ConnectThread thread;
		try {
			thread = new ConnectThread( );
			connectThread = thread;
			thread.start( );
		}
		catch( Exception e ) {
			ATLog.e(logTag, e, 
					"ERROR. %s() - Failed to create connect thread",
					ATLog.getMethodName( ));

			notifyStateChanged(ConnectState.Disconnected, null );
			connectThread = null;
			return false;
		}

		// Wait connect thread start

		while( thread.getState( ) == Thread.State.NEW ) {
			SysUtil.sleep(100);
		}

		ATLog.debug(logTag, 7, "()");
		return true;
	}

	@Override
	synchronized public void listen( ) {
		ATLog.debug(logTag, 7, "()");
	}
	
	/**
	 * Requests a manager disconnect only when connectEvent is 1 or 2, then joins both threads; the
	 * synchronized stop helpers re-enter this monitor. The Disconnected state comes from
	 * onDisconnected, not from here.
	 */
	@Override
	synchronized public void disconnect( )
	{

		if( connectEvent != 0 && connectEvent != 3 ) {

			if( bluetoothLeManager != null ) {

				try {
					if( bluetoothLeManager.disconnect( ) == false ) {
						ATLog.e(logTag, 
								"ERROR. %s() - Fail",
								ATLog.getMethodName( ));
					}
				}
				catch( Exception e ) {
					ATLog.e(logTag, e,
							"ERROR. %s() - Fail - Exception Error!!",
							ATLog.getMethodName( ));
				}
			}

		}

		stopConnectThread( );
		stopIoThread( );

		ATLog.debug(logTag, 7, "()");
	}
	
	@Override
	synchronized public int write( byte [] data, int offset, int length )
	{
		// Before a connection has started the IoThread this returns 0; otherwise it returns the
		// send result.
		if( ioThread == null ) {
			ATLog.e(logTag, 
					"ERROR. %s(%s) - Not Initialize",
					ATLog.getMethodName( ),
					Dump.dump( data, offset, length ));
			return 0;
		}

		return ioThread.send( data, offset, length );
	}

	@Override
	synchronized public int write( byte [] data, int offset, int length, int timeout )
	{
		return 0;
	}

	@Override
	public int available()
	{
		// Counts bytes the IoThread has moved into readBuffer that no read has taken yet.
		return readBuffer.getSize();
	}

	/**
	 * Blocks without limit until readBuffer holds data, then returns the count dequeue reports,
	 * which can be less than length; it returns -2 on interrupt and -1 if dequeue throws.
	 */
	@Override
	public int read( byte [] data, int offset, int length )
	{
		int result = 0;

		synchronized( readBuffer )
		{
			while( readBuffer.getSize() == 0 )
			{
				try {
					readBuffer.wait();
				}
				catch( InterruptedException e ) {
					ATLog.e(logTag, e, 
							"ERROR. %s(%d) - Fail, Interrupted Excepton",
							ATLog.getMethodName( ),
							length );
					return -2;
				}
			}
		}

		try {
			if( readBuffer.getSize() > 0 ) 
			{
				result = readBuffer.dequeue( data, offset, length );
			}
		}
		catch( Exception e ) {
			ATLog.e(logTag, e, 
					"ERROR. %s(%d) - Fail , Exception",
					ATLog.getMethodName( ), length );
			return -1;
		}

		return result;
	}

	/**
	 * Gathers chunks until length bytes are read, and a timeout of 0 or less waits indefinitely.
	 * Example: length 20, timeout 1000, and 8 bytes at 200 ms with nothing more; at 1000 ms the
	 * wait loop breaks, the buffer is empty and elapsed is at least 1000, so 8 is returned.
	 */
	@Override
	public int read( byte [] data, int offset, int length, int timeout ) 
	{
		int actual   = 0;
		int result   = 0;
		long start	= System.currentTimeMillis();

		while( actual < length )
		{
			synchronized( readBuffer )
			{
				while( readBuffer.getSize() == 0 )
				{
					// remaining is measured from the start of the whole call, not per chunk, so
					// timeout bounds the total wait.
					long remaining = timeout - ( System.currentTimeMillis() - start );
					if( timeout > 0 && remaining <= 0 )
					{
						break;
					}
					try {
						// wait(0) blocks until notified, which is how a non-positive timeout waits
						// indefinitely.
						readBuffer.wait( timeout > 0 ? remaining : 0 );
					}
					catch( InterruptedException e ) {
						ATLog.e(logTag, e, 
								"ERROR. %s(%d) - Interrupted Excepton",
								ATLog.getMethodName( ),
								length );
						return -2;
					}
				}
			}

			try {
				if( readBuffer.getSize() > 0 ) 
				{
					result = readBuffer.dequeue( data, offset + actual, length - actual );
				}
				else
				{
					if( System.currentTimeMillis() - start >= timeout )
					{
						ATLog.e(logTag, 
								"ERROR. %s(%d) - timeout[%d]",
								ATLog.getMethodName( ),
								length, timeout );
						return actual;
					}
				}
			}
			catch( Exception e ) {
				ATLog.e(logTag, e, 
						"ERROR. %s(%d) - Exception",
						ATLog.getMethodName( ),
						length );
				return -1;
			}

			actual += result;
		}

		return actual;
	}

	//=================================================================================================
	// ConnectionListener Implement functions
	//=================================================================================================

	@Override
	public void onConnected(int statusCode) {		
		// The event is written before notify, so ConnectThread sees 2 on waking and starts the
		// IoThread.
		connectEvent = 2;

		synchronized (connectEventLock) {
			connectEventLock.notify();
		}

		ATLog.debug(logTag, 7, "(%d)", statusCode);
	}

	@Override
	public void onConnecting(int statusCode) {			 
		// ConnectThread wakes, sees neither 2 nor 0, and waits again.
		connectEvent = 1;

		synchronized (connectEventLock) {
			connectEventLock.notify();
		}

		ATLog.debug(logTag, 7, "(%d)", statusCode);
	}

	@Override
	public void onDisonnecting(int statusCode) {

		connectEvent = 3;

		synchronized (connectEventLock) {
			connectEventLock.notify();
		}
		
		ATLog.debug(logTag, 7, "(%d)", statusCode);
	}

	/**
	 * Stops the IoThread first, then sets 0 before waking ConnectThread so that thread ends
	 * without starting a new IoThread; Disconnected is reported last. Both shutdowns join, so this
	 * callback returns only after the threads finish.
	 */
	@Override
	public void onDisconnected(int statusCode) {

		if( ioThread != null ) {
			ioThread.shutdown( );
		}
        
		connectEvent = 0;

        if( connectThread != null ) {
        	connectThread.shutdown( );
        }

		notifyStateChanged(ConnectState.Disconnected, null );

		ATLog.debug(logTag, 7, "(%d)", statusCode);
	}

	/**
	 * Copies into receiveBuffer and wakes the IoThread; if value is null or enqueue throws, the
	 * error is logged and the data is dropped.
	 */
	@Override
	public void onReceivedData(byte[] value) {

		try {
			synchronized(receiveLock)
			{
				receiveBuffer.enqueue(value, 0, value.length);
				receiveLock.notifyAll();
			}
		} catch( Exception e ) {
			ATLog.e(logTag, e, 
					"ERROR. %s() - Fail",
					ATLog.getMethodName( ));			
		}
	}

}
