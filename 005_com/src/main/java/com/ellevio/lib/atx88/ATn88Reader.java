/*
 * Reads and writes the button and alert notification settings of ATx88-family readers through the
 * ATDeviceATx88 held in mDevice. Each accessor calls assertAction, then sends one device command
 * while holding the mDevice lock. On success it calls resetError. On an ATException it stores the
 * code in mLastError, calls checkError, logs, and rethrows the same exception. Both setters refuse
 * a vibration flag on an ATD100 before assertAction runs. The constructors only pass their
 * arguments on and set TAG.
 */
package com.ellevio.lib.atx88;

import com.ellevio.lib.atx88.device.ATDeviceATx88;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.reader.params.NotifyMethod;
import com.ellevio.lib.reader.types.NotifyTimeType;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

public abstract class ATn88Reader
	extends ATx88Reader
{

	/*
	 * Constructor & Destructor
	 */
	public ATn88Reader(int range, ATransport transport)
	{
		// The range argument goes straight to the base constructor and is not kept in this class.
		super(range, transport);

		TAG = ATn88Reader.class.getSimpleName();

	}


	public ATn88Reader(ATransport transport)
	{
		super(transport);

		TAG = ATn88Reader.class.getSimpleName();

	}


	/*
	 * Internal methods
	 */
	@Override
	public NotifyTimeType getButtonNotifyTime()
			throws ATException {
		NotifyTimeType value;
		// The No default is overwritten whenever the device call succeeds, and any failure
		// rethrows, so the returned value always comes from the device.
		NotifyTimeType ret = NotifyTimeType.No;

		// Assert action.

		assertAction();

		// Get notify time.

		synchronized(mDevice) {
			// Holding the mDevice lock stops this command from interleaving with commands from
			// other code that locks the same object.
			try {
				value = NotifyTimeType.valueOf(((ATDeviceATx88)mDevice).getNotificationMode());
				ret = value;
				resetError();
			} catch (ATException e) {
				mLastError = e.getCode();
				checkError();

				ATLog.e(TAG, e, "ERROR. getButtonNotifyTime() - Failed to get button notify time [%s]", e.getCode());

				// The caught exception object itself is rethrown, so callers see the device's
				// original error code.
				throw(e);
			}
		}

		// Return value.

		ATLog.i(TAG, 6, "INFO. getButtonNotifyTime() - [%s]", value);

		return(ret);
	}


	@Override
	public void setButtonNotifyTime(NotifyTimeType notify)
			throws ATException {

		// Assert action.

		assertAction();

		// Set notify time.

		synchronized(mDevice) {
			try {
				((ATDeviceATx88)mDevice).setNotificationMode(notify.getCode());
				resetError();
			} catch (ATException e) {
				mLastError = e.getCode();
				checkError();

				ATLog.e(TAG, e, "ERROR. setButtonNotifyTime([%s]) - Failed to set button notify time [%s]", notify, e.getCode());

				throw(e);
			}
		}

		// Return value.

		ATLog.i(TAG, 6, "INFO. setButtonNotifyTime([%s])", notify);

	}


	@Override
	public NotifyMethod getButtonNotify()
			throws ATException {
		int value;
		NotifyMethod ret;

		// Assert action.

		assertAction();

		// Get notify.

		synchronized(mDevice) {
			try {
				value = ((ATDeviceATx88)mDevice).getButtonNotification();
				// The raw integer from the device is wrapped unchanged, so decoding it is left to
				// NotifyMethod.
				ret = new NotifyMethod(value);
				resetError();
			} catch (ATException e) {
				mLastError = e.getCode();
				checkError();

				ATLog.e(TAG, e, "ERROR. getButtonNotify() - Failed to get button notify [%s]", e.getCode());

				throw(e);
			}
		}

		// Return value.

		ATLog.i(TAG, 6, "INFO. getButtonNotify() - [%s]", ret);

		return(ret);
	}


	@Override
	public void setButtonNotify(NotifyMethod input)
			throws ATException {

		// ATD100 does not support vibration.
		if(getDeviceType() == DeviceType.ATD100) {
			// Method index 1 is the flag this check treats as vibration, and other settings pass
			// through. Because the check comes before assertAction and the device lock, the
			// rejection needs no device access. A null input throws NullPointerException here on
			// an ATD100, and otherwise inside the try block, where the ATException handler does
			// not catch it.
			if(input.getMethod(1)){
				ATLog.e(TAG, "ERROR. setButtonNotify() - not supported vibration function [%s]", getDeviceType());
				throw(new ATException(ResultCode.NotSupportedVibrate));
			}
		}
		else if(getDeviceType() == DeviceType.ATS100){
			
		}
		
		// Assert action.
		assertAction();

		// Set notify.

		synchronized(mDevice) {
			try {
				((ATDeviceATx88)mDevice).setButtonNotification(input.getValue());
				resetError();
			} catch (ATException e) {
				mLastError = e.getCode();
				checkError();

				ATLog.e(TAG, e, "ERROR. setButtonNotify([%s]) - Failed to set button notify [%s]", input, e.getCode());

				throw(e);
			}
		}

		// Return value.

		ATLog.i(TAG, 6, "INFO. setButtonNotify([%s])", input);

	}


	@Override
	public NotifyMethod getAlertNotify()
			throws ATException {
		int value;
		NotifyMethod ret;

		// Assert action.

		assertAction();

		// Get notify.

		synchronized(mDevice) {
			try {
				value = ((ATDeviceATx88)mDevice).getAlertNotification();
				ret = new NotifyMethod(value);
				resetError();
			} catch (ATException e) {
				mLastError = e.getCode();
				checkError();

				ATLog.e(TAG, e, "ERROR. getAlertNotify() - Failed to get alert notify [%s]", e.getCode());

				throw(e);
			}
		}

		// Return value.

		ATLog.i(TAG, 6, "INFO. getAlertNotify() - [%s]", ret);

		return(ret);
	}


	@Override
	public void setAlertNotify(NotifyMethod notify)
			throws ATException {

		// ATD100 does not support vibration.
		if(getDeviceType() == DeviceType.ATD100) {
			// Alert settings follow the same rule as button settings: on an ATD100, index 1 set
			// fails with NotSupportedVibrate before any device command is sent.
			if(notify.getMethod(1)){
				ATLog.e(TAG, "ERROR. setAlertNotify() - not supported vibration function [%s]", getDeviceType());
				throw(new ATException(ResultCode.NotSupportedVibrate));
			}
		}
		else if(getDeviceType() == DeviceType.ATS100){
			
		}
							
		// Assert action.
		assertAction();

		// Set notify.

		synchronized(mDevice) {
			try {
				((ATDeviceATx88)mDevice).setAlertNotification(notify.getValue());
				resetError();
			} catch (ATException e) {
				mLastError = e.getCode();
				checkError();

				ATLog.e(TAG, e, "ERROR. setAlertNotify([%s]) - Failed to set alert notify [%s]", notify, e.getCode());

				throw(e);
			}
		}

		// Return value.

		ATLog.i(TAG, 6, "INFO. setAlertNotify([%s])", notify);

	}

}
