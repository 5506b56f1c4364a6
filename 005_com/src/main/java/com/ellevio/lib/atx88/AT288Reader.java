/*
 * Adapts a reader base class to an Atx88Device built over the supplied transport, but none of its
 * overrides talks to that device. wakeUp and sleep hand the listener to the base class and then
 * log, while destroy and onStateChanged only log. initReader always reports success. Every other
 * override returns null, zero or false, or ignores its argument, so callers get neither device
 * data nor an ATException from them.
 */
package com.ellevio.lib.atx88;

import com.ellevio.lib.atx88.device.Atx88Device;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.reader.ATEAReader;
import com.ellevio.lib.reader.event.IATEAReaderEventListener;
import com.ellevio.lib.reader.params.NotifyMethod;
import com.ellevio.lib.reader.params.StoredDataList;
import com.ellevio.lib.reader.types.BuzzerState;
import com.ellevio.lib.reader.types.NotifyTimeType;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.util.Date;

public class AT288Reader extends
	ATEAReader
{

	/*
	 * Constructor & Destructor
	 */
	public AT288Reader(ATransport transport)
	{
		// TAG and mDevice are assigned only after the base constructor returns, so any value the
		// base gave them is replaced here.
		super(transport);

		TAG = AT288Reader.class.getSimpleName();
		
		// The device wraps the same transport the base class received, yet no method of this class
		// sends a command through it.
		mDevice = new Atx88Device(transport);

	}


	/*
	 * Public methods
	 */
	@Override
	public void destroy()
	{
		ATLog.i(TAG, 6, "INFO. destroy()");

	}


	@Override
	public void wakeUp(IATEAReaderEventListener listener)
	{
		// The base class handles the listener before the log line, so the log entry marks that the
		// base call has finished.
		super.wakeUp(listener);

		ATLog.i(TAG, 6, "INFO. wakeUp()");

	}


	@Override
	public void sleep(IATEAReaderEventListener listener)
	{
		super.sleep(listener);

		ATLog.i(TAG, 6, "INFO. sleep()");

	}


	@Override
	public ResultCode reset()
	{
		// Null means no result code at all, so a caller that reads fields of the returned
		// ResultCode has to check for null first.
		return null;
	}


	@Override
	public ResultCode defaultParameter()
	{
		return null;
	}


	@Override
	public ResultCode loadStoredData()
	{
		return null;
	}


	@Override
	public ResultCode saveStoredData(StoredDataList tags)
	{
		return null;
	}


	@Override
	public ResultCode removeAllStoreadData()
	{
		return null;
	}


	@Override
	public BuzzerState getBuzzer()
		throws ATException
	{
		return null;
	}


	@Override
	public void setBuzzer(BuzzerState buzzer)
		throws ATException
	{

	}


	@Override
	public boolean getUseActionKey()
		throws ATException
	{
		return false;
	}


	@Override
	public void setUseActionKey(boolean flag)
		throws ATException
	{

	}


	@Override
	public int getBatteryState()
		throws ATException
	{
		// Zero is returned alike for battery state, auto-off time and stored tag count, without
		// querying the device.
		return 0;
	}


	@Override
	public int getAutoOffTime()
		throws ATException
	{
		return 0;
	}


	@Override
	public void setAutoOffTime(int timeout)
		throws ATException
	{

	}


	@Override
	public OperationMode getOperationMode()
		throws ATException
	{
		return null;
	}


	@Override
	public void setOperationMode(OperationMode mode)
		throws ATException
	{

	}


	@Override
	public Date getTime()
		throws ATException
	{
		return null;
	}


	@Override
	public void setTime(Date value)
		throws ATException
	{

	}


	@Override
	public String getSerialNo()
		throws ATException
	{
		return null;
	}


	@Override
	public void setSerialNo(String value)
		throws ATException
	{

	}


	@Override
	public int getStoredTagCount()
			throws ATException
	{
		return 0;
	}


	@Override
	public void onStateChanged(ConnectState cn, Object ex)
	{
		// The new connection state is only logged, and no reader state changes in response.
		ATLog.i(TAG, 6, "EVENT. onStateChanged(%s)", cn);

	}


	/*
	 * Internal methods
	 */
	@Override
	public synchronized boolean initReader()
	{
		// Success is reported without reading a firmware version or sending any command to the
		// device.
		return true;
	}


	@Override
	public NotifyTimeType getButtonNotifyTime() throws ATException {
		// The button and alert notification getters return null, and their setters discard the
		// argument.
		return null;
	}


	@Override
	public void setButtonNotifyTime(NotifyTimeType notify)
			throws ATException {}


	@Override
	public NotifyMethod getButtonNotify() throws ATException {
		return null;
	}


	@Override
	public void setButtonNotify(NotifyMethod input)
			throws ATException {}


	@Override
	public NotifyMethod getAlertNotify() throws ATException {
		return null;
	}


	@Override
	public void setAlertNotify(NotifyMethod notify)
			throws ATException {}

}
