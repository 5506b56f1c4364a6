/*
 * Adapts the generic reader base class to the ATx88 device by turning reader-level operations into
 * ATDeviceATx88 commands. Most public operations first reject unsupported device types, then call
 * assertAction so nothing runs while another action is active. They then issue one device command
 * while holding the lock on mDevice, and either report the failure through mLastError and
 * checkError or clear it with resetError. Device callbacks come back through the
 * IDeviceEventListener methods, which refresh mFailCount and mLastTime and forward to the base
 * class's onReader hooks; raw module events are routed by message id to the RFID UHF or barcode
 * module. A Connected state starts the device, runs initReader to detect and allocate the attached
 * modules, and may start a battery-polling thread; Disconnected stops and joins that thread. The
 * battery level is shared between the callback thread and callers of getBatteryState under
 * batteryLock.
 */
package com.ellevio.lib.atx88;

import android.annotation.SuppressLint;

import com.ellevio.lib.atx88.device.ATDeviceATx88;
import com.ellevio.lib.atx88.types.DeviceOptionType;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.spc.ATBarcodeSpcN36XX;
import com.ellevio.lib.module.barcode.ssi.ATBarcodeSsiSE4710;
import com.ellevio.lib.module.barcode.ssi.ATBarcodeSsiSE965;
import com.ellevio.lib.module.rfid.uhf.atm.ATRfidUhfATM;
import com.ellevio.lib.reader.ATEAReader;
import com.ellevio.lib.reader.event.IATEAReaderEventListener;
import com.ellevio.lib.reader.params.StoredDataList;
import com.ellevio.lib.reader.types.BuzzerState;
import com.ellevio.lib.reader.types.KeyState;
import com.ellevio.lib.reader.types.KeyType;
import com.ellevio.lib.reader.types.NotificationState;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.reader.types.UsbChargerControl;
import com.ellevio.lib.reader.types.UsbChargerState;
import com.ellevio.lib.reader.types.UsbChargerType;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ActionType;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.types.ModuleRfidUhfType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.ActionUtil;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.SysUtil;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Abstract ATx88 reader that registers itself as the device's event listener, so every state,
 * action, battery, key and raw module event from ATDeviceATx88 arrives in the callback methods
 * below.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public abstract class ATx88Reader extends ATEAReader implements
		ATDeviceATx88.IDeviceEventListener {

	// Builds the device wrapper around the given transport with this reader as its listener. The
	// battery fields start cleared, so getBatteryState returns 0 until the first onBatteryState
	// callback stores a level.
	public ATx88Reader(ATransport transport) {
		super(transport);
		// TAG is reassigned after the base constructor so log lines from this class carry its own
		// name.
		TAG = ATx88Reader.class.getSimpleName();

		mDevice = new ATDeviceATx88(transport, this);

		batteryLock = new Object();
		batteryMonitorRunning = false;
		batteryThread = null;
		batteryLevel = 0;
	}

	// Same setup as the transport-only constructor, with the session id passed through to the base
	// class.
	public ATx88Reader(int sessionId, ATransport transport) {
		super(sessionId, transport);
		TAG = ATx88Reader.class.getSimpleName();

		mDevice = new ATDeviceATx88(transport, this);

		batteryLock = new Object();
		batteryMonitorRunning = false;
		batteryThread = null;
		batteryLevel = 0;
	}

	// Restores the connection state the base class recorded before sleep: Connected or
	// WaitForConnect triggers connect(), Listening triggers listen(), and any other state does
	// nothing.
	private void handleWakeUp() {
		if (mDevice == null) {
			mLastError = ResultCode.InvalidModule;

			ATLog.e(TAG,
					"ERROR. OnWakeUp() - Failed to invalid module object");
			return;
		}

		switch (getBackupState()) {
		case Connected:
		case WaitForConnect:
			// A failed reconnect sets ConnectFail and returns before the info log, so the caller
			// gets no other signal than mLastError.
			if (connect() == false) {
				mLastError = ResultCode.ConnectFail;

				ATLog.e(TAG, "ERROR. OnWakeUp() - Failed to reconnect");
				return;
			}
			break;
		case Listening:
			listen();
			break;
		default:
			break;
		}

		ATLog.i(TAG, 6, "INFO. OnWakeUp()");
	}

	// Going to sleep just drops the connection; handleWakeUp re-establishes it later from the
	// backup state.
	private void handleSleep() {
		if (mDevice == null) {
			mLastError = ResultCode.InvalidModule;

			ATLog.e(TAG, "ERROR. OnSleep() - Failed to invalid module object");
			return;
		}

		disconnect();

		ATLog.i(TAG, 6, "INFO. OnSleep()");
	}
	
	// Disconnects before the base class tears down. If mDevice is null the method returns early
	// and super.destroy() is not reached.
	@Override
	public void destroy() {
		if (mDevice == null) {
			mLastError = ResultCode.InvalidModule;

			ATLog.e(TAG,
					"ERROR. destroy() - Failed to invalid module object");
			return;
		}

		disconnect();
		
		ATLog.i(TAG, 6, "INFO. destroy()");

		super.destroy();
	}

	// The base wakeUp runs first so its state is in place before handleWakeUp reads getBackupState
	// and reconnects.
	@Override
	public void wakeUp() {
		super.wakeUp();

		handleWakeUp();

		ATLog.i(TAG, 6, "INFO. wakeUp()");
	}

	@Override
	public void wakeUp(IATEAReaderEventListener listener) {
		super.wakeUp(listener);

		handleWakeUp();

		ATLog.i(TAG, 6, "INFO. wakeUp()");
	}

	// The base sleep runs before the connection is dropped by handleSleep.
	@Override
	public void sleep() {
		super.sleep();

		handleSleep();

		ATLog.i(TAG, 6, "INFO. sleep()");
	}

	@Override
	public void sleep(IATEAReaderEventListener listener) {
		super.sleep(listener);

		handleSleep();
		
		ATLog.i(TAG, 6, "INFO. sleep()");
	}

	// Returns a ResultCode instead of throwing. An assertAction failure is reported through
	// checkError and returned; otherwise the device's startInventory command is sent and its
	// result becomes mLastError.
	@Override
	public ResultCode reset() {
		try {
			assertAction();
		} catch (ATException exception) {
			mLastError = exception.getCode();
			checkError();

			ATLog.e(TAG, "ERROR. reset() - Failed to assert action");
			return mLastError;
		}

		// Holding the mDevice lock serialises this command with every other method here that locks
		// mDevice.
		synchronized (mDevice) {
			mLastError = ((ATDeviceATx88) mDevice).startInventory();
			if (mLastError != ResultCode.NoError) {
				checkError();

				ATLog.e(TAG,"ERROR. reset() - Failed to start reset");
				return mLastError;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. reset()");
			return ResultCode.NoError;
		}
	}
	
	// ATD100 gets NotSupported without touching the device. Otherwise the device's resetDevice
	// command is sent; when the device later reports a successful DefaultParameter action,
	// onActionChanged stops the active module.
	@Override
	public ResultCode defaultParameter() {
		if (getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. defaultParameter() - not supported the device[%s]", getDeviceType());
			return ResultCode.NotSupported;
		}
		
		try {
			assertAction();
		} catch (ATException exception) {
			mLastError = exception.getCode();
			checkError();

			ATLog.e(TAG, "ERROR. defaultParameter() - Failed to assert action");
			return mLastError;
		}

		synchronized (mDevice) {
			mLastError = ((ATDeviceATx88) mDevice).resetDevice();
			if (mLastError != ResultCode.NoError) {
				checkError();

				ATLog.e(TAG,"ERROR. defaultParameter() - Failed to start default parameters");
				return mLastError;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. defaultParameter()");
			return ResultCode.NoError;
		}
	}

	@Override
	public ResultCode loadStoredData() {
		// ATS100 and ATD100 have no stored-data support, so NotSupported is returned before
		// assertAction runs.
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. loadStoredData() - not supported the device[%s]", getDeviceType());
			return ResultCode.NotSupported;
		} 
		
		try {
			assertAction();
		} catch (ATException exception) {
			mLastError = exception.getCode();
			checkError();

			ATLog.e(TAG, "ERROR. loadStoredTags() - Failed to assert action");
			return mLastError;
		}

		synchronized (mDevice) {
			// mAction is set before the command is sent, so any call to assertAction fails with
			// InOperation from here until mAction is back to Stop.
			mAction = ActionState.LoadStoredData;
			mLastError = ((ATDeviceATx88) mDevice).startReading();
			if (mLastError != ResultCode.NoError) {
				checkError();

				ATLog.e(TAG,"ERROR. loadStoredTags() - Failed to start load stored data");
				return mLastError;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. loadStoredData()");
			return ResultCode.NoError;
		}
	}

	@Override
	public ResultCode saveStoredData(StoredDataList dataList) {
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ATD100) {
			// A null dataList is logged as a count of 0 and is still passed to sendStoredData.
			ATLog.e(TAG, "ERROR. saveStoredData(%d) - not supported the device[%s]", dataList == null ? 0 :dataList.size(), getDeviceType());
			return ResultCode.NotSupported;
		}
		
		try {
			assertAction();
		} catch (ATException exception) {
			mLastError = exception.getCode();
			checkError();

			ATLog.e(TAG, "ERROR. saveStoredData(%d) - Failed to assert action", dataList == null ? 0 :dataList.size());
			return mLastError;
		}

		synchronized (mDevice) {
			// Marks the save as the running action before sendStoredData, which blocks other
			// assertAction-guarded calls in the meantime.
			mAction = ActionState.SaveStoredData;
			mLastError = ((ATDeviceATx88) mDevice).sendStoredData(dataList);
			if (mLastError != ResultCode.NoError) {
				checkError();

				ATLog.e(TAG,"ERROR. saveStoredData(%d) - Failed to start save stored data", dataList == null ? 0 :dataList.size());
				return mLastError;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. saveStoredData(%d)", dataList == null ? 0 :dataList.size());
			return ResultCode.NoError;
		}
	}

	@Override
	public ResultCode removeAllStoreadData() {
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. removeAllStoreadData() - not supported the device[%s]", getDeviceType());
			return ResultCode.NotSupported;
		}
		
		try {
			assertAction();
		} catch (ATException exception) {
			mLastError = exception.getCode();
			checkError();

			ATLog.e(TAG, "ERROR. removeAllStoreadData() - Failed to assert action");
			return mLastError;
		}

		synchronized (mDevice) {
			// The removal runs as its own action, RemoveAllStoredData, and the command sent for it
			// is the device's stopReading.
			mAction = ActionState.RemoveAllStoredData;
			mLastError = ((ATDeviceATx88) mDevice).stopReading();
			if (mLastError != ResultCode.NoError) {
				checkError();

				ATLog.e(TAG,"ERROR. removeAllStoreadData() - Failed to start remove all stored data");
				return mLastError;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. removeAllStoreadData()");
			return ResultCode.NoError;
		}
	}

	// Unlike the ResultCode methods, an assertAction failure propagates here as an ATException.
	// The buzzer state is decoded from the device's getTimeout value through BuzzerState.valueOf.
	@Override
	public BuzzerState getBuzzer() throws ATException {
		BuzzerState result = BuzzerState.Off;

		assertAction();

		synchronized (mDevice) {
			try {
				result = BuzzerState.valueOf(((ATDeviceATx88) mDevice).getTimeout());
			} catch (ATException exception) {
				mLastError = exception.getCode();
				checkError();

				ATLog.e(TAG,exception, "ERROR. getBuzzer() - Failed to get buzzer [%s]",mLastError);
				throw exception;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. getBuzzer() - [%s]", result);
			return result;
		}
	}

	@Override
	public void setBuzzer(BuzzerState buzzer) throws ATException {
		assertAction();

		synchronized (mDevice) {
			try {
				((ATDeviceATx88) mDevice).setTimeout(buzzer.getCode());
			} catch (ATException exception) {
				mLastError = exception.getCode();
				checkError();

				ATLog.e(TAG,exception, "ERROR. setBuzzer(%s) - Failed to set buzzer [%s]",buzzer,mLastError);
				throw exception;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. setBuzzer(%s)", buzzer);
		}
	}

	// Reports the action key as enabled when the device's idle-timeout value is above zero. For
	// example, a value of 0 gives false and 1 gives true. ATD100 throws NotSupported.
	@Override
	public boolean getUseActionKey() throws ATException {
		if (getDeviceType() != DeviceType.ATD100) {
			boolean result = false;

			assertAction();

			synchronized (mDevice) {
				int timeout = 0;

				try {
					timeout = ((ATDeviceATx88) mDevice).getIdleTimeout();
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception, "ERROR. getUseActionKey() - Failed to get use action key [%s]",mLastError);
					throw exception;
				}

				if (timeout > 0) {
					result = true;
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. getUseActionKey() - [%s]", result);
				return result;
			}
		} else {
			ATLog.e(TAG, "ERROR. getUseActionKey() - not supported the device[%s]", getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		}
	}

	@Override
	public void setUseActionKey(boolean use) throws ATException {
		if (getDeviceType() != DeviceType.ATD100) {
			assertAction();

			synchronized (mDevice) {
				// Writes 1 or 0, the two values getUseActionKey maps back to true and false.
				try {
					((ATDeviceATx88) mDevice).setIdleTimeout(use ? 1 : 0);
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. setUseActionKey(%s) - Failed to set use action key [%s]",use,mLastError);
					throw exception;
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. setUseActionKey(%s)", use);
			}
		} else {
			ATLog.e(TAG, "ERROR. setUseActionKey(%s) - not supported the device[%s]", use, getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		}
	}

	// Reads only the cached level stored by onBatteryState, without a device command or
	// assertAction, so it also answers while an action is running.
	@Override
	public int getBatteryState() throws ATException {
		synchronized (batteryLock) {
			int result = batteryLevel;
			ATLog.i(TAG, 6, "INFO. getBatteryState() - [%d]",
					result);
			return result;
		}
	}

	// Reads the device's sleep-time value. ATS100 and ATD100 throw NotSupported before
	// assertAction is checked.
	public int getDisplayOffTime() throws ATException {
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. getDisplayOffTime() - not supported the device[%s]", getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		} else {
			assertAction();

			synchronized (mDevice) {
				int result = 0;

				try {
					result = ((ATDeviceATx88) mDevice).getSleepTime();
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. getDisplayOffTime() - Failed to get display off time [%s]",mLastError);
					throw exception;
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. getDisplayOffTime() - [%d]",result);
				return result;
			}
		}
	}
	
	// Writes offTime unchanged through the device's setSleepTime; no range is checked here.
	public void setDisplayOffTime(int offTime) throws ATException {
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. setDisplayOffTime(%d) - not supported the device[%s]", offTime, getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		} else {
			assertAction();

			synchronized (mDevice) {
				try {
					((ATDeviceATx88) mDevice).setSleepTime(offTime);
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. setDisplayOffTime(%d) - Failed to set display off time [%s]",offTime,mLastError);
					throw exception;
				}

				resetError();
				
				ATLog.i(TAG, 6, "INFO. setDisplayOffTime(%d)", offTime);
			}
		}
	}

	// Reads the auto-off time from the device's retry-count setting, with no device-type
	// restriction.
	@Override
	public int getAutoOffTime() throws ATException {
		assertAction();
		
		synchronized (mDevice) {
			int result = 0;

			try {
				result = ((ATDeviceATx88) mDevice).getRetryCount();
			} catch (ATException exception) {
				mLastError = exception.getCode();
				checkError();

				ATLog.e(TAG,exception,"ERROR. getAutoOffTime() - Failed to get auto off time [%s]",mLastError);
				throw exception;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. getAutoOffTime() - [%d]",result);
			return result;
		}
	}
	
	// Passes autoOff straight to setRetryCount, the setting getAutoOffTime reads back.
	@Override
	public void setAutoOffTime(int autoOff) throws ATException {
		assertAction();
		
		synchronized (mDevice) {
			try {
				((ATDeviceATx88) mDevice).setRetryCount(autoOff);
			} catch (ATException exception) {
				mLastError = exception.getCode();
				checkError();

				ATLog.e(TAG,exception,"ERROR. setAutoOffTime(%d) - Failed to set auto off time [%s]",autoOff,mLastError);
				throw exception;
			}

			resetError();
			
			ATLog.i(TAG, 6, "INFO. setAutoOffTime(%d)", autoOff);
		}
	}

	// Decodes the mode from the device's volume value through OperationMode.valueOf; Normal is
	// only the initial value and is replaced on success.
	@Override
	public OperationMode getOperationMode() throws ATException {
		OperationMode result = OperationMode.Normal;

		assertAction();

		synchronized (mDevice) {
			try {
				result = OperationMode.valueOf(((ATDeviceATx88) mDevice).getVolume());
			} catch (ATException exception) {
				mLastError = exception.getCode();
				checkError();

				ATLog.e(TAG,exception,"ERROR. getOperationMode() - Failed to get operation mode [%s]",mLastError);
				throw exception;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. getOperationMode() - [%s]", result);
			return result;
		}
	}

	// ATD100 accepts only Normal. Barcode and KeyEventOnly each get their own error code, and any
	// other non-Normal mode falls through to the checks below.
	@Override
	public void setOperationMode(OperationMode mode) throws ATException {
		if (getDeviceType() == DeviceType.ATD100) {
			if (mode != OperationMode.Normal) {
				ATLog.e(TAG, "ERROR. setOperationMode(%s) - Only %s is supported the normal mode", mode, getDeviceType());
				if (mode == OperationMode.Barcode) {
					throw new ATException(ResultCode.NotSupportedBarcodeMode);
				} else if (mode == OperationMode.KeyEventOnly) {
					throw new ATException(ResultCode.NotSupportedKeyMode);
				}
			}
		}
		
		// KeyEventOnly is accepted only on ATS100. For example, ATS100 with KeyEventOnly passes
		// and reaches setVolume, while any other type throws NotSupportedKeyMode here.
		if (mode == OperationMode.KeyEventOnly && getDeviceType() != DeviceType.ATS100) {
			ATLog.e(TAG, "ERROR. setOperationMode(%s) - Only %s is not supported the key mode", mode, getDeviceType());
			throw new ATException(ResultCode.NotSupportedKeyMode);
		}
		
		assertAction();

		synchronized (mDevice) {
			try {
				((ATDeviceATx88) mDevice).setVolume(mode.getCode());
			} catch (ATException exception) {
				mLastError = exception.getCode();
				checkError();

				ATLog.e(TAG,exception,"ERROR. setOperationMode(%s) - Failed to set operation mode [%s]",mode,mLastError);
				throw exception;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. setOperationMode(%s)", mode);
		}
	}

	@Override
	public Date getTime() throws ATException {
		// ATS100, ASR250G and ATD100 have no clock support and throw NotSupported.
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ASR250G || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. getTime() - not supported the device[%s]", getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		} else {
			// The device exchanges its time as a 14-digit string in yyyyMMddHHmmss order, parsed
			// here with the default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

			assertAction();

			synchronized (mDevice) {
				String response = "";
				Date result = null;

				try {
					// The time string is fetched through the device's getModelName call.
					response = ((ATDeviceATx88) mDevice).getModelName();
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. getTime() - Failed to get time [%s]",mLastError);
					throw exception;
				}

				try {
					// A reply that does not match the pattern becomes InvalidResponseData thrown
					// as an ATException.
					result = format.parse(response);
				} catch (ParseException exception) {
					mLastError = ResultCode.InvalidResponseData;

					ATLog.e(TAG,exception,"ERROR. getTime() - Failed to invalid response date [%s]",response);
					throw new ATException(mLastError);
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. getTime() - [%s]",result.toString());
				return result;
			}
		}
	}

	// time must be non-null, since both branches call time.toString() or format it.
	@Override
	public void setTime(Date time) throws ATException {
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ASR250G || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. setTime(%s) - not supported the device[%s]", time.toString(), getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

			assertAction();

			synchronized (mDevice) {
				try {
					((ATDeviceATx88) mDevice).setDeviceName(format.format(time));
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. setTime(%s) - Failed to set time [%s]",time.toString(),mLastError);
					throw exception;
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. setTime(%s)",time.toString());
			}
		}
	}

	// Returns the serial reported by the device; the empty initial value is only kept if no
	// exception is thrown and the call returns it.
	@Override
	public String getSerialNo() throws ATException {
		assertAction();

		synchronized (mDevice) {
			String result = "";

			try {
				result = ((ATDeviceATx88) mDevice).getSerialNumber();
			} catch (ATException exception) {
				mLastError = exception.getCode();
				checkError();

				ATLog.e(TAG,exception,"ERROR. getSerialNo() - Failed to get serial no [%s]",mLastError);
				throw exception;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. getSerialNo() - [%s]", result);
			return result;
		}
	}

	@Override
	public void setSerialNo(String serialNo) throws ATException {
		assertAction();

		synchronized (mDevice) {
			try {
				((ATDeviceATx88) mDevice).setSerialNumber(serialNo);
			} catch (ATException exception) {
				mLastError = exception.getCode();
				checkError();

				ATLog.e(TAG,exception,"ERROR. setSerialNo([%s]) - Failed to set serial no [%s]",serialNo,mLastError);
				throw exception;
			}

			resetError();

			ATLog.i(TAG, 6, "INFO. setSerialNo([%s])",serialNo);
		}
	}

	// The stored tag count comes from the device's getChannel value and is returned after the lock
	// is released.
	@Override
	public int getStoredTagCount() throws ATException {
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ASR250G || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. getStoreadTagCount() - not supported the device[%s]", getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		} else {
			assertAction();

			int result = 0;

			synchronized (mDevice) {
				try {
					result = ((ATDeviceATx88) mDevice).getChannel();
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. getStoreadTagCount() - Failed to get stored tag count [%s]",mLastError);
					throw exception;
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. getStoreadTagCount() - [%d]", result);
			}

			return result;
		}
	}

	// Auto-save is reported as on when the device's auto-off value is above zero, as in
	// getUseActionKey.
	public boolean getAutoSaveMode() throws ATException {
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ASR250G || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. getAutoSaveMode() - not supported the device[%s]", getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		} else {
			assertAction();

			boolean result = false;

			synchronized (mDevice) {
				int timeout = 0;

				try {
					timeout = ((ATDeviceATx88) mDevice).getAutoOffTime();
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. getAutoSaveMode() - Failed to get auto save mode [%s]",mLastError);
					throw exception;
				}

				if (timeout > 0) {
					result = true;
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. getAutoSaveMode() - [%s]", result);
			}

			return result;
		}
	}

	public void setAutoSaveMode(boolean use) throws ATException {
		if (getDeviceType() == DeviceType.ATS100 || getDeviceType() == DeviceType.ASR250G || getDeviceType() == DeviceType.ATD100) {
			ATLog.e(TAG, "ERROR. setAutoSaveMode(%s) - not supported the device[%s]", use, getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		} else {
			assertAction();

			synchronized (mDevice) {
				// Writes 1 or 0 so getAutoSaveMode reads the same flag back.
				try {
					((ATDeviceATx88) mDevice).setAutoOffTime(use ? 1 : 0);
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. setAutoSaveMode(%s) - Failed to set auto save mode [%s]",use,mLastError);
					throw exception;
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. setAutoSaveMode(%s)", use);
			}
		}
	}

	// Only ATS100 supports this; every other type throws NotSupported. The control's code is sent
	// as a power command.
	public void setUsbChargingPhone(UsbChargerControl ctrl) throws ATException {
		if (getDeviceType() == DeviceType.ATS100) {
			assertAction();

			synchronized (mDevice) {
				try {
					((ATDeviceATx88) mDevice).sendPowerCommand(ctrl.getCode());
				} catch (ATException exception) {
					mLastError = exception.getCode();
					checkError();

					ATLog.e(TAG,exception,"ERROR. setUsbChargingPhone(%s) - Failed to set usb charging [%s]",ctrl,mLastError);
					throw exception;
				}

				resetError();

				ATLog.i(TAG, 6, "INFO. setUsbChargingPhone(%s)", ctrl);
			}
		} else {
			ATLog.e(TAG, "ERROR. setUsbChargingPhone(%s) - not supported the device[%s]", ctrl, getDeviceType());
			throw new ATException(ResultCode.NotSupported);
		}
	}

	// Reacts to transport state changes before forwarding them. Only Connected and Disconnected do
	// work here; the other states pass straight through to onReaderStateChanged.
	@Override
	public void onStateChanged(ConnectState state, Object data) {
		switch (state) {
		case Idle:
			break;
		case WaitForConnect:
			break;
		case Connected:
			// The device must start and initReader must finish before the reader counts as
			// connected. Either failure disconnects and returns without forwarding the Connected
			// state.
			if (mDevice.start() == false) {
				ATLog.e(TAG, "ERROR. onStateChnaged(%s) - Failed to start module", state);
				disconnect();
				return;
			}

			if (initReader() == false) {
				ATLog.e(TAG, "ERROR. onStateChnaged(%s) - Failed to initialize reader", state);
				disconnect();
				return;
			}

			// Resets the failure count and activity time, so the first battery poll waits a full
			// mCheckBatteryInterval.
			mFailCount = 0;
			mLastTime = System.currentTimeMillis();

			// The battery thread is started only for a positive interval. The running flag is set
			// before start so the loop condition holds on its first check.
			if (mCheckBatteryInterval > 0) {
				batteryMonitorRunning = true;
				batteryThread = new Thread(batteryMonitor);
				batteryThread.start();
			} else {
				batteryThread = null;
			}

			break;
		case Listening:
			break;
		case Disconnected:
			// Clearing the flag first lets the monitor loop exit after at most one 200 ms sleep or
			// one pending command, so the join does not wait indefinitely.
			batteryMonitorRunning = false;
			if (batteryThread != null && batteryThread.isAlive()) {
				try {
					// An interrupted join is ignored; the thread reference is cleared either way.
					batteryThread.join();
				} catch (InterruptedException e) {
				}
			}

			batteryThread = null;

			// After the device stops, mAction is forced to Stop so assertAction accepts commands
			// again on the next connection.
			mDevice.stop();
			mAction = ActionState.Stop;
			break;
		default:
			break;
		}

		// Every state reaches this forward except a Connected state whose start or initialisation
		// failed.
		onReaderStateChanged(state, data);

		ATLog.i(TAG, 6, "EVENT. onStateChanged(%s)", state);
	}

	// Any device callback counts as activity, which pushes back the next battery poll measured
	// from mLastTime.
	@Override
	public void onActionChanged(ResultCode result, ActionType type, Object data) {
		mFailCount = 0;
		mLastTime = System.currentTimeMillis();

		// The running action is taken from the device's report, converted through ActionUtil, and
		// this value is what assertAction later checks.
		mAction = ActionUtil.getAction(type);

		onReaderActionChanged(result, mAction, data);

		// After a successful DefaultParameter action, the UHF module is stopped, or the barcode
		// module if there is no UHF module.
		if (result == ResultCode.NoError && type == ActionType.DefaultParameter) {
			if (mRfidUhf != null) {
				mRfidUhf.stop();
			} else if (mBarcode != null) {
				mBarcode.stop();
			}
		}

		ATLog.i(TAG, 6, "EVENT. onActionChanged([%s], %s)", result, type);
	}

	@Override
	public void onOperationModeChanged(OperationMode mode, Object data) {
		mFailCount = 0;
		mLastTime = System.currentTimeMillis();

		onReaderOperationModeChanged(mode, data);

		ATLog.i(TAG, 6, "EVENT. onOperationModeChanged(%s)", mode);
	}

	// Stores the level under batteryLock for getBatteryState, then passes it to the base class
	// hook.
	@Override
	public void onBatteryState(int state, Object data) {
		mFailCount = 0;
		mLastTime = System.currentTimeMillis();

		synchronized (batteryLock) {
			batteryLevel = state;
		}

		onReaderBatteryState(state, data);

		ATLog.i(TAG, 6, "EVENT. onBatteryState(%d)", state);
	}

	@Override
	public void onKeyEvent(KeyType keyType, KeyState keyState, Object data) {
		mFailCount = 0;
		mLastTime = System.currentTimeMillis();

		onReaderKeyChanged(keyType, keyState, data);

		ATLog.i(TAG, 6, "EVENT. onKeyEvent(%s, %s)", keyType, keyState);
	}

	@Override
	public void onUsbChargerChanged(UsbChargerType phoneType,
			UsbChargerState phoneState, Object data) {
		mFailCount = 0;
		mLastTime = System.currentTimeMillis();

		onReaderUsbChargerChanged(phoneType, phoneState, data);

		ATLog.i(TAG, 6, "EVENT. onUsbChargerChanged(%s)",
				phoneState);
	}

	@Override
	public void onNotificationState(NotificationState notifyState, Object data) {
		mFailCount = 0;
		mLastTime = System.currentTimeMillis();

		onReaderNotificationState(notifyState, data);

		ATLog.i(TAG, 6, "EVENT. onReaderNotificationState(%s)",
				notifyState);
	}

	// Raw module messages are dispatched by message id: 65, 70, 84 and 112 go to the RFID UHF
	// module, 67 to the barcode module. Other ids, or ids whose module is null, are dropped.
	@Override
	public void onEvent(int msgId, byte[] data) {
		switch (msgId) {
		// events handled by the RFID UHF module
		case 65:
		case 70:
		case 84:
		case 112:
			if (mRfidUhf != null) {
				mRfidUhf.PumpEvent(msgId, data);
			}
			break;
		// events handled by the barcode module
		case 67:
			if (mBarcode != null) {
				mBarcode.PumpEvent(msgId, data);
			}
			break;
		default:
			break;
		}
	}

	// Runs once per connection. It reads the version and serial, disables the action key, sends
	// requestCrc, detects and allocates the RFID and barcode modules, initialises them, reads the
	// UHF settings, and finally sends the battery-state command. Any failed step returns false,
	// which makes onStateChanged disconnect.
	@Override
	public synchronized boolean initReader() {
		ATDeviceATx88 moduleAtx88 = (ATDeviceATx88) mDevice;
		int moduleId = 0;
		String version = mDevice.getVersion();
		// Without a version string the device type cannot be resolved, so initialisation stops
		// here.
		if (StringUtil.isNullOrEmpty(version)) {
			ATLog.e(TAG, "ERROR. initReader() - Failed to unknown firmware version");
			return false;
		}

		ATLog.i(TAG, 6, "INFO. Version : [%s]", version);

		mDeviceVersion.setVersion(version);

		String serialNo = "";

		try {
			serialNo = moduleAtx88.getSerialNumber();
			mDeviceVersion.setSerialNo(serialNo);
		} catch (ATException exception) {
			ATLog.e(TAG,exception,"ERROR. initReader() - Failed to get serial number");
			return false;
		}

		// For USB connections, the transport's device type, name and address are filled in from
		// the reported version and serial number.
		if (mTransport.getConnectType() == ConnectType.USB) {
			mTransport.setDeviceType(mDeviceVersion.getDeviceType());
			mTransport.setDeviceName(mDeviceVersion.getDeviceType().toString());
			mTransport.setAddress(serialNo);
		}

		if (getDeviceType() != DeviceType.ATD100) {
			try {
				// An idle timeout of 0 turns the action key off at every connect, except on
				// ATD100, which does not support it.
				moduleAtx88.setIdleTimeout(0);
			} catch (ATException exception) {
				ATLog.e(TAG, exception, "ERROR. initReader() - Failed to disable key action");
				return false;
			}
		}
		
		try {
			moduleAtx88.requestCrc();
		} catch (ATException exception) {
			ATLog.e(TAG, exception, "ERROR. initReader() - Failed to initialize device option");
			return false;
		}

		try {
			moduleId = moduleAtx88.getDeviceOption(DeviceOptionType.RFID_UHF);
		} catch (ATException exception) {
			ATLog.e(TAG, exception, "ERROR. initReader() - Failed to get RFID UHF module");
			return false;
		}

		// A 0 result for the UHF option means none is fitted, so the HF option is queried instead.
		// Its id is then passed to the same allocateRfidUhf2 switch.
		if (moduleId == 0) {
			try {
				moduleId = moduleAtx88.getDeviceOption(DeviceOptionType.RFID_HF);
			} catch (ATException exception) {
				ATLog.e(TAG, exception, "ERROR. initReader() - Failed to get RFID HF module");
				return false;
			}
		}

		allocateRfidUhf2(moduleId);

		try {
			moduleId = moduleAtx88.getDeviceOption(DeviceOptionType.Barcode2D);
		} catch (ATException exception) {
			ATLog.e(TAG, exception, "ERROR. initReader() - Failed to get 2D barcode");
			return false;
		}

		// Same fallback for barcodes: a 0 for the 2D option leads to a query for the 1D option.
		if (moduleId == 0) {
			try {
				moduleId = moduleAtx88.getDeviceOption(DeviceOptionType.Barcode1D);
			} catch (ATException exception) {
				ATLog.e(TAG, exception, "ERROR. initReader() - Failed to get 1D barcode");
				return false;
			}
		}

		allocateBarcode2(moduleId);

		if (mBarcode != null) {
			if (mBarcode.initMoudle() == false) {
				ATLog.e(TAG, "ERROR. initReader() - Failed to initialize barcode module");
				return false;
			}
		}

		if (mRfidHf != null) {
			if (mRfidHf.initMoudle() == false) {
				ATLog.e(TAG, "ERROR. initReader() - Failed to initialize rfid hf module");
				return false;
			}
		}

		if (mRfidUhf != null) {
			if (mRfidUhf.initMoudle() == false) {
				ATLog.e(TAG, "ERROR. initReader() - Failed to initialize rfid uhf module");
				return false;
			}

			// Reads the global band, RSSI reporting, inventory time and idle time from the UHF
			// module, discarding the results. Any failure aborts initialisation.
			try {
				mRfidUhf.getGlobalBand();
			} catch (ATException exception) {
				ATLog.e(TAG, "ERROR. initReader() - Failed to get global band of the rfid uhf module");
				return false;
			}

			try {
				mRfidUhf.getReportRssi();
			} catch (ATException exception) {
				ATLog.e(TAG, "ERROR. initReader() - Failed to get global band of the rfid uhf module");
				return false;
			}

			try {
				mRfidUhf.getInventoryTime();
			} catch (ATException exception) {
				ATLog.e(TAG, "ERROR. initReader() - Failed to get global band of the rfid uhf module");
				return false;
			}

			try {
				mRfidUhf.getIdleTime();
			} catch (ATException exception) {
				ATLog.e(TAG, "ERROR. initReader() - Failed to get global band of the rfid uhf module");
				return false;
			}
		}

		try {
			// Chooses the battery-state command by device type and firmware version, matching the
			// selection in batteryMonitor. initReader succeeds only when this command returns
			// true.
			if (getDeviceType() == DeviceType.ATS100 && getFullVersionHexa() >= 0x0501010AL) {
				if (moduleAtx88.restartDevice()) {
					return true;
				}
			} else if (getDeviceType() == DeviceType.ATS100 && getVersionHexa() == 0x00010109L) {
				if (moduleAtx88.disableDevice()) {
					return true;
				}
			} else {
				if (moduleAtx88.enableDevice()) {
					return true;
				}
			}

			ATLog.e(TAG, "ERROR. initReader() - Failed to send battery state command");
		} catch (ATException exception) {
			ATLog.e(TAG, exception, "ERROR. initReader() - Failed to get battery state");
		}

		return false;
	}

	// Ids 1 to 3 create an ATRfidUhfATM with the matching module type. Id 4 clears both mRfidHf
	// and mRfidUhf, and every other id, including 0, clears only mRfidUhf, leaving mRfidHf as it
	// was.
	private void allocateRfidUhf2(int moduleId) {
		switch (moduleId) {
		case 1:
			mRfidUhf = new ATRfidUhfATM(ModuleRfidUhfType.I2000MI, this);
			break;
		case 2:
			mRfidUhf = new ATRfidUhfATM(ModuleRfidUhfType.ATR500S, this);
			break;
		case 3:
			mRfidUhf = new ATRfidUhfATM(ModuleRfidUhfType.ATR2000S, this);
			break;
		case 4:
			mRfidHf = null;
			mRfidUhf = null;
			break;
		case 5:
			mRfidUhf = null;
			break;
		default:
			mRfidUhf = null;
			break;
		}

		ATLog.i(TAG, 6, "INFO. allocateRfidUhf(%d)", moduleId);
	}

	// Ids 11 and 12 select their own barcode classes, 13 and 14 both create ATBarcodeSsiSE965, and
	// any other id, including 0, leaves no barcode module.
	private void allocateBarcode2(int moduleId) {
		switch (moduleId) {
		case 11:
			mBarcode = new ATBarcodeSsiSE4710(this);
			break;
		case 12:
			mBarcode = new ATBarcodeSpcN36XX(this);
			break;
		case 13:
			mBarcode = new ATBarcodeSsiSE965(this);
			break;
		case 14:
			mBarcode = new ATBarcodeSsiSE965(this);
			break;
		default:
			mBarcode = null;
			break;
		}

		ATLog.i(TAG, 6, "INFO. allocateBarcode(%d)", moduleId);
	}

	// Passes only when mDevice exists and no action is running (mAction is Stop). Otherwise it
	// sets mLastError to InOperation or InvalidModule and throws that code.
	protected void assertAction() throws ATException {
		if (mDevice != null) {
			if (mAction == ActionState.Stop) {
				return;
			}

			mLastError = ResultCode.InOperation;

			ATLog.e(TAG, "ERROR. assertAction() - Failed to in operation");
			throw new ATException(mLastError);
		}

		mLastError = ResultCode.InvalidModule;

		ATLog.e(TAG, "ERROR. assertAction() - Failed to invalid module object");
		throw new ATException(ResultCode.InvalidModule);
	}
	
	// Volatile so the monitor thread sees the flag cleared by the Disconnected handler on another
	// thread.
	private volatile boolean batteryMonitorRunning;
	private Thread batteryThread;

	// Written by onBatteryState and read by getBatteryState, always under batteryLock.
	private int batteryLevel;
	private final Object batteryLock;

	// Periodically requests the battery state while the reader is idle
	private Runnable batteryMonitor = new Runnable() {
		// Loops until batteryMonitorRunning is cleared, and uses the same device object for the
		// whole connection.
		@Override
		public void run() {

			ATLog.i(TAG, 6, "+++ INFO. mBackground.run()");

			ATDeviceATx88 moduleAtx88 = (ATDeviceATx88) mDevice;

			while (batteryMonitorRunning) {
				// Polls only while no action is running, unless mIsForceBatteryGauging asks for
				// readings during operations too.
				if (mAction == ActionState.Stop || mIsForceBatteryGauging) {
					// Compares the time since the last device callback with the interval. For
					// example, with an interval of 60000 ms, 61000 ms of silence sends a command,
					// while 30000 ms sleeps 200 ms and checks again. mLastTime is refreshed by
					// callbacks such as onBatteryState.
					if ((int) (System.currentTimeMillis() - mLastTime) > mCheckBatteryInterval) {
						try {
							boolean isOk = false;

							// Same command choice by device type and firmware version as at the
							// end of initReader.
							if (getDeviceType() == DeviceType.ATS100 && getFullVersionHexa() >= 0x0501010AL) {
								isOk = moduleAtx88.restartDevice();
							} else if (getDeviceType() == DeviceType.ATS100 && getVersionHexa() == 0x00010109L) {
								isOk = moduleAtx88.disableDevice();
							} else {
								isOk = moduleAtx88.enableDevice();
							}

							if (isOk == false) {
								ATLog.e(TAG, "ERROR. mBackground.run() - Failed to send battery state command");
							}
						} catch (ATException exception) {
							// A failed command is reported through checkError here but does not
							// stop the loop.
							mLastError = exception.getCode();

							checkError();

							ATLog.e(TAG,exception,"ERROR. mBackground.run() - Failed to get battery state [%s]",mLastError);
						}

						resetError();
					} else {
						// The 200 ms sleep sets how often the loop rechecks the flag and the
						// elapsed time, which also bounds how long the join in onStateChanged
						// waits.
						SysUtil.sleep(200);
					}
				} else {
					SysUtil.sleep(200);
				}
			}

			ATLog.i(TAG, 6, "--- INFO. mBackground.run()");
		}
	};

}
