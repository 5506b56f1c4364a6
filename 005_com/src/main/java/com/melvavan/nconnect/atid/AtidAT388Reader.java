/*
 * Adapts an AT388 handheld, driven through a vendor reader library, to the AbstractRfidReader
 * contract. connect builds a classic Bluetooth transport from the stored address, wraps it in an
 * AT388Reader and registers this object for reader events. When onReaderStateChanged reports
 * Connected, it registers for UHF events, configures inventory, enables the action key and sends
 * CONNECTED to listeners. Tag reads from onRfidUhfReadTag are stripped of prefixes and passed on
 * as data or TAMPERED events. Trigger changes arrive as ACTION events. startScan, stopScan and
 * setPower connect on demand and then poll the connected flag, which only the event callbacks or
 * connect set.
 */
package com.melvavan.nconnect.atid;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.ellevio.lib.atx88.AT388Reader;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.rfid.uhf.ATRfidUhf;
import com.ellevio.lib.module.rfid.uhf.event.IATRfidUhfEventListener;
import com.ellevio.lib.module.rfid.uhf.params.TagExtParam;
import com.ellevio.lib.module.rfid.uhf.types.SessionFlag;
import com.ellevio.lib.module.rfid.uhf.types.SessionTarget;
import com.ellevio.lib.reader.ATEAReader;
import com.ellevio.lib.reader.event.IATEAReaderEventListener;
import com.ellevio.lib.reader.types.KeyState;
import com.ellevio.lib.reader.types.KeyType;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.reader.types.UsbChargerState;
import com.ellevio.lib.reader.types.UsbChargerType;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.transport.ATransportBluetooth;
import com.ellevio.lib.transport.ATransportBluetoothLe;
import com.ellevio.lib.transport.ATransportUsb;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.StringUtil;
import com.melvavan.nconnect.AbstractRfidReader;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;
import com.melvavan.nconnect.bluetooth.PlatformConnector;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Receives both reader-level and UHF-module callbacks from the vendor library and passes them on
 * to the RfidEventListener list inherited from AbstractRfidReader.
 */
public class AtidAT388Reader extends AbstractRfidReader implements IATEAReaderEventListener, IATRfidUhfEventListener {
	private static final String TAG = AtidAT388Reader.class.getSimpleName();
	/**
	 * Assigned only when the platform argument matches the Android connector name, and read only
	 * by the constructor's log line.
	 */
	private BluetoothAdapter mBluetooth;
	private ATEAReader mReader;
	private String hostname;
	/**
	 * Cached level, starting at 100 until the first onReaderBatteryState callback overwrites it.
	 */
	private int battery = 100; 
	/**
	 * hostname is the device address in case of Java and MAC address in case of Android.
	 * @throws ReaderConnectionException
	 */
	public AtidAT388Reader(String deviceAddress, String platform) throws ReaderConnectionException {
		super();
		try {
			hostname = deviceAddress;

			if(PlatformConnector.AndroidConnector.getPlatformName() == platform) {
				mBluetooth = BluetoothAdapter.getDefaultAdapter();
			}
			System.out.println("Creating instance for WAND: " + deviceAddress
					+ " || " 
					+ getBTNameFromAddress(deviceAddress) + " || " + mBluetooth.getState());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Derives the Bluetooth name that parseType and the transport expect. Colons are removed and
	 * the first eight characters are dropped, so a 12-digit address keeps its last four
	 * characters, lowercased, after "AT388-". The address needs at least eight characters once
	 * colons are removed, or substring throws.
	 */
	private String getBTNameFromAddress(String mac) {
		mac = mac.replace(":", "");
		return "AT388-" + mac.substring(8).toLowerCase();
	}

	/**
	 * Picks the transport class for the connection type, using the device type that parseType
	 * infers from the name. Any other type is logged and yields null, so callers must check the
	 * result.
	 */
	public static ATransport getTransport(ConnectType connType, String deviceName, String deviceAddress, boolean usbPermission)
	{
		ATransport transport = null;

		DeviceType deviceType = parseType(deviceName);

		switch (connType)
		{
		case Bluetooth:
			transport = new ATransportBluetooth(deviceType, deviceName, deviceAddress);
			break;

		case BluetoothLe:
			transport = new ATransportBluetoothLe(deviceType, deviceName, deviceAddress);
			break;

		case USB:
			transport = new ATransportUsb(deviceType, deviceName, deviceAddress, usbPermission);
			break;

		default:
			Log.e(TAG, "ERROR. getTransport([%s]) - Failed to not support connect type " + connType.toString());
			break;
		}

		return transport;
	}

	/**
	 * Matches by substring and tests the names in a fixed order, so the first hit wins: a name
	 * containing both "AT188" and "AT388" gives AT188N. A null or empty name gives Unknown. Names
	 * built by getBTNameFromAddress always contain "AT388".
	 */
	public static DeviceType parseType(String deviceName)
	{
		DeviceType deviceType = DeviceType.Unknown;

		if (!StringUtil.isNullOrEmpty(deviceName))
		{
			if (deviceName.contains("AT188"))
			{
				deviceType = DeviceType.AT188N;
			}
			else if (deviceName.contains("AT388"))
			{
				deviceType = DeviceType.AT388;
			}

			else if (deviceName.contains("ATS100"))
			{
				deviceType = DeviceType.ATS100;
			}
			else if (deviceName.contains("ATD100"))
			{
				deviceType = DeviceType.ATD100;
			}
		}

		return deviceType;
	}

	@Override
	public Boolean link() throws ReaderConnectionException {
		return null;
	}

	@Override
	public Boolean dislink() throws IOException, ReaderConnectionException {
		return null;
	}

	@Override
	public int getBatteryLevel() throws ReaderConnectionException {
		return battery;
	}

	@Override
	public void onRfidUhfAccessResult(ATRfidUhf reader, ResultCode result,
			ActionState state, String epcID, String output, Object user) {
	}

	@Override
	public void onRfidUhfPowerGainChanged(ATRfidUhf reader, int powerGain, Object user) {
		Log.e(TAG,
				String.format("EVENT. onRfidUhfPowerGainChanged([%s], %s)",
						reader, powerGain));

		for (RfidEventListener listener : listeners) {
			// Integer division undoes the ×10 scaling that setPower applies, so a gain of 300 is
			// reported as "30" and 305 also as "30".
			listener.handleReaderEvent(ReaderEvent.POWER_CHANGE, String.valueOf(powerGain / 10));	
		}
	}

	@Override
	public void onRfidUhfReadTag(ATRfidUhf reader, String epcId, Object user) {
		// The EPC loses four characters first, and then possibly a second four-character marker.
		// For example, "abcd0804" + id is tampered and yields id, "abcd0004" + id yields id, and
		// anything else keeps everything after the first four characters.
		try {
			
			// Strip the 4-character prefix from the EPC.
			String epc = epcId.substring(4);
			double rssi = 0d;
			
			// Read RSSI if available
			if(user != null){
				TagExtParam extParam = (TagExtParam) user;
				rssi = extParam.getRssiD();
			}
			
			// The listeners lock is held for the whole dispatch of one tag, so tag deliveries from
			// this method never interleave with each other.
			synchronized (listeners) {
				if (epc.startsWith("0804")) {
					//EPC has been tampered. Remove the prefix.
					epc = epc.substring(4, epc.length());		
					for (RfidEventListener listener : listeners) {
						listener.handleReaderEvent(ReaderEvent.TAMPERED, epc);	
					}
				} else {

					if (epc.startsWith("0004")) {
						epc = epc.substring(4, epc.length());
					}

					for (RfidEventListener listener : listeners) {
						// Casting the RSSI to int truncates toward zero, so -55.7 becomes -55. It
						// stays 0 when no extended parameters came with the read.
						listener.handleData(epc, 0, (int)rssi);
					} 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReaderActionChanged(ATEAReader reader, ResultCode result,
			ActionState state, Object user) {
		Log.e(TAG,
				String.format("EVENT. onReaderActionChanged([%s], %s)", reader,
						state));
		// Only Stop maps to TRIGGER_OFF. Every other ActionState sets scanning and sends
		// TRIGGER_ON.
		if(state == ActionState.Stop){
			setScanning(false);
			for (RfidEventListener listener : listeners) {
				listener.handleReaderEvent(ReaderEvent.TRIGGER_OFF);	
			}
		}
		else{
			setScanning(true);
			for (RfidEventListener listener : listeners) {
				listener.handleReaderEvent(ReaderEvent.TRIGGER_ON);	
			}
		}
	}

	@Override
	public void onReaderBatteryState(ATEAReader reader, int state, Object user) {
		// The reported state is stored as is and returned by getBatteryLevel.
		battery = state;
	}

	@Override
	public void onReaderKeyChanged(ATEAReader reader, KeyType keyType,
			KeyState keyState, Object user) {
		Log.e(TAG,
				String.format("EVENT. onReaderKeyChanged([%s], %s, %s)", reader, keyType, keyState));
	}

	@Override
	public void onReaderOperationModeChanged(ATEAReader reader,
			OperationMode mode, Object user) {
		Log.e(TAG, String.format(
				"EVENT. onReaderOperationModeChanged([%s], %s)", reader, mode));
	}

	@Override
	public void onReaderStateChanged(ATEAReader reader, ConnectState state,
			Object user) {
		try {
			switch (state) {
			case Connected:
				setConnected(true);
				Log.e(TAG, "Reader connected. Got operation mode: " + mReader.getOperationMode());
				mReader.getRfidUhf().addListener(AtidAT388Reader.this);
				// Each UHF setting sits in its own try, so one failure is logged and the remaining
				// settings still run, in order: continuous mode, session flag A, target S1, max Q
				// 5, then the timings.
				try {
					mReader.getRfidUhf().setContinuousMode(true);
				} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println(TAG + " " + e1.getMessage());
					Log.e(TAG, e1.getMessage());
				}				
				try {
					mReader.getRfidUhf().setSessionFlag(SessionFlag.A);
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.e(TAG, e1.getMessage());
				}
				try {
					mReader.getRfidUhf().setSessionTarget(SessionTarget.S1);
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.e(TAG, e1.getMessage());
				}
				try {
					mReader.getRfidUhf().setMaxQ(5);
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.e(TAG, e1.getMessage());
				}						
				
				try {
					// Inventory time and idle time always add up to 400. A scan speed of 50 gives
					// 200 of each, and 100 gives 400 and 0.
					mReader.getRfidUhf().setInventoryTime(4 * getScanSpeed());
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.e(TAG, e1.getMessage());
				}	
				
				try {
					mReader.getRfidUhf().setIdleTime(400 - (4 * getScanSpeed()));
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.e(TAG, e1.getMessage());
				}
				
				// CONNECTED goes to listeners only after configuration. An ATException from
				// getOperationMode, addListener or setUseActionKey skips the rest, including this
				// broadcast, although the connected flag is already set.
				mReader.setUseActionKey(true);
				for (RfidEventListener listener : listeners) {
					listener.handleReaderEvent(ReaderEvent.CONNECTED, hostname);	
				}
				break;

			case Connecting:			
				Log.e(TAG, "Reader connecting...");				
				break;

			case Disconnected:
				Log.e(TAG, "Reader disconnected.");
				setConnected(false);
				for (RfidEventListener listener : listeners) {
					listener.handleReaderEvent(ReaderEvent.DISCONNECTED, hostname);	
				}
				break;

			default:
				break;
			}
		} catch (ATException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReaderUsbChargerChanged(ATEAReader reader, UsbChargerType chargerType,
			UsbChargerState chargerState, Object user) {
	}

	@Override
	public Boolean startScan() throws ReaderConnectionException {
		
		Log.e(TAG, "Inside startScan. No. of listeners: " + listeners.size());
		try {
			// The connected flag is set by onReaderStateChanged, so after connect this loop polls
			// it once a second for up to five seconds.
			if(!this.isConnected()){
				this.connect();
				for (int j = 0; j < 5; j++) {
					Thread.sleep(1000);
					if(this.isConnected()){
						break;
					}
				}
			}

			if(!this.isConnected()){
				throw new ReaderConnectionException("Could not start scanning. Reader not connected");
			}			
			
			ResultCode result = ResultCode.NoError;
			Log.e(TAG, "Got power: " + mReader.getRfidUhf().getPower());	
			// When inventory fails, the module is told to stop, scanning is cleared, and the
			// library's result message becomes the exception text.
			if ((result = mReader.getRfidUhf().inventory6c()) != ResultCode.NoError) {				
				mReader.getRfidUhf().stop();
				setScanning(false);
				throw new ReaderConnectionException(result.getMessage());
			}
			else{
				setScanning(true);
			}
			return isScanning();			
		} catch (ATException e) {
			throw new ReaderConnectionException(e);
		} catch (InterruptedException e) {
			throw new ReaderConnectionException(e);	
		}
	}

	@Override
	public Boolean stopScan() throws ReaderConnectionException {
		// Uses the same connect-and-poll wait as startScan, but an interrupt here is ignored and
		// falls through to the connected check.
		if(!this.isConnected()){
			this.connect();
			try {
				for (int j = 0; j < 5; j++) {
					Thread.sleep(1000);
					if(this.isConnected()){
						break;
					}
				}
			} catch (InterruptedException e) {}
		}

		if(!this.isConnected()){
			throw new ReaderConnectionException("Could not stop scanning. Reader not connected");
		}

		ResultCode result = ResultCode.NoError;
		// If stop fails, stop is sent once more and its result ignored. The scanning flag is then
		// left unchanged before the exception is thrown.
		if ((result = mReader.getRfidUhf().stop()) != ResultCode.NoError) {
			mReader.getRfidUhf().stop();
			throw new ReaderConnectionException(result.getMessage());
		}
		setScanning(false);
		return !isScanning();
	}

	@Override
	public Boolean connect() throws ReaderConnectionException {
		Log.e(TAG, "Inside connect. No. of listeners: " + listeners.size());
		// If the reader is already connected, CONNECTED is sent to listeners again on every call,
		// even though nothing changed.
		if(mReader!=null && (mReader.getState() == ConnectState.Connected)){
			Log.e(TAG, "Reader is already in the connected state, hence returning true.");
			setConnected(true);
			for (RfidEventListener listener : listeners) {
				listener.handleReaderEvent(ReaderEvent.CONNECTED, hostname);	
			}
			return isConnected();
		}
		
		try {
			// Always uses classic Bluetooth, with a name derived from the address, so parseType
			// resolves AT388.
			ATransport transport = getTransport(ConnectType.Bluetooth, getBTNameFromAddress(hostname), hostname, false);
			Log.e(TAG, "Got transport: " + transport);
			if(transport != null){
				mReader = new AT388Reader(transport);
				if(mReader != null){
					mReader.addListener(AtidAT388Reader.this);
				}
			}			
			mReader.connect();
		} catch (Exception e) {
			e.printStackTrace();
			setConnected(false);
		}
		return isConnected();
	}
	
	@Override
	public void setPower(double power) {			
		Log.e(TAG, "Inside setPower. No. of listeners: " + listeners.size());
		// Power is scaled by ten before it is stored and sent: 27.5 becomes 275. The base class
		// therefore holds the scaled value, not the argument.
		double powerToSet = power * 10;
		try {
			if(!this.isConnected()){
				this.connect();
				for (int j = 0; j < 5; j++) {
					Thread.sleep(1000);
					if(this.isConnected()){
						break;
					}
				}
			}
			if(this.isConnected()){
				super.setPower(powerToSet);
				mReader.getRfidUhf().setPower((int)powerToSet);
			}
			else{
				Log.e(TAG, "Unable to set power. Reader not connected..");
			}
		} 
		catch (ATException e) {}
		catch (ReaderConnectionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {}
	}

	@Override
	public String getHostName() {
		return hostname;
	}

	@Override
	public Boolean readTag(ArrayList<String> gettags,
			ArrayList<Integer>... writetags) throws ReaderConnectionException {
		return null;
	}

	@Override
	public int writeToTag(String data) throws ReaderConnectionException {
		return -1;
	}

	@Override
	public Boolean disconnect() throws IOException, ReaderConnectionException {
		Log.e(TAG, "Inside disconnect");
		if(mReader != null){
			mReader.disconnect();
		}
		setConnected(false);
		return !isConnected();
	}
}
