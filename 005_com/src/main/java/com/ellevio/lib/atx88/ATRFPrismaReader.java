/*
 * Specialises the ATx88 reader for a device whose initialisation checks the firmware version and
 * sets the idle timeout to zero, and which rejects every button and alert notification call.
 * initReader casts mDevice to ATDeviceATx88, so mDevice must be of that type or a
 * ClassCastException follows. The six notification overrides each log an error and throw
 * ATException with ResultCode.NotSupported, without touching the device.
 */
package com.ellevio.lib.atx88;

import com.ellevio.lib.atx88.device.ATDeviceATx88;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.reader.params.NotifyMethod;
import com.ellevio.lib.reader.types.NotifyTimeType;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.diagnotics.ATLog;

public class ATRFPrismaReader extends ATx88Reader {

	/*
	 * Constructor & Destructor
	 */
	public ATRFPrismaReader(ATransport transport)
	{
		super(transport);

		TAG = ATRFPrismaReader.class.getSimpleName();

	}


	/*
	 * Internal methods
	 */
	@Override
	public synchronized boolean initReader()
	{

		// The cast runs before the version check, so a device of another type fails here with an
		// exception rather than a false return.
		ATDeviceATx88 device = (ATDeviceATx88)mDevice;

		// Check device version.

		String ver = mDevice.getVersion();

		// A null or empty version ends initialisation with false before anything is recorded or
		// sent to the device.
		if (StringUtil.isNullOrEmpty(ver))
		{
			ATLog.e(TAG, "ERROR. initReader() - Failed to unknown firmware version");

			return false;
		}

		ATLog.i(TAG, 6, "INFO. Version : [%s]", ver);

		mDeviceVersion.setVersion(ver);

		// If the timeout command fails, the version is already stored in mDeviceVersion, but
		// initReader still returns false.
		try
		{
			// Disables the action key.

			device.setIdleTimeout(0);
		}
		catch (ATException e)
		{
			ATLog.e(TAG, e, "ERROR. initReader() - Failed to disable key action");

			return false;
		}

		return true;
	}

	@Override
	public NotifyTimeType getButtonNotifyTime() throws ATException {
		ATLog.e(TAG, "ERROR. getButtonNotifyTime() - Failed to not supported method");
		// Throwing instead of returning a default lets callers tell an unsupported feature apart
		// from a real setting.
		throw(new ATException(ResultCode.NotSupported));
	}


	@Override
	public void setButtonNotifyTime(NotifyTimeType notify)
			throws ATException {
		ATLog.e(TAG, "ERROR. setButtonNotifyTime([%s]) - Failed to not supported method", notify);
		throw(new ATException(ResultCode.NotSupported));
	}


	@Override
	public NotifyMethod getButtonNotify() throws ATException {
		ATLog.e(TAG, "ERROR. getButtonNotify() - Failed to not supported method");
		throw(new ATException(ResultCode.NotSupported));
	}


	@Override
	public void setButtonNotify(NotifyMethod input)
			throws ATException {
		ATLog.e(TAG, "ERROR. setButtonNotify([%s]) - Failed to not supported method", input);
		throw(new ATException(ResultCode.NotSupported));
	}


	@Override
	public NotifyMethod getAlertNotify() throws ATException {
		ATLog.e(TAG, "ERROR. getAlertNotify() - Failed to not supported method");
		throw(new ATException(ResultCode.NotSupported));
	}


	@Override
	public void setAlertNotify(NotifyMethod notify)
			throws ATException {
		ATLog.e(TAG, "ERROR. setAlertNotify([%s]) - Failed to not supported method", notify);
		throw(new ATException(ResultCode.NotSupported));
	}

}
