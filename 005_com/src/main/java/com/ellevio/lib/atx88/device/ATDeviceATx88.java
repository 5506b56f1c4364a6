package com.ellevio.lib.atx88.device;

import android.annotation.SuppressLint;

import com.ellevio.lib.atx88.protocol.Atx88Protocol2;
import com.ellevio.lib.atx88.types.DeviceOptionType;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.protocol.IProtocolEventListener;
import com.ellevio.lib.protocol.Response;
import com.ellevio.lib.reader.device.ATDevice;
import com.ellevio.lib.reader.params.StoredDataList;
import com.ellevio.lib.reader.types.KeyState;
import com.ellevio.lib.reader.types.KeyType;
import com.ellevio.lib.reader.types.NotificationState;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.reader.types.UsbChargerState;
import com.ellevio.lib.reader.types.UsbChargerType;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.types.ActionType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.converts.BitConvert;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.nio.charset.Charset;
import java.util.Locale;

@SuppressLint({"NewApi", "SimpleDateFormat"})
public class ATDeviceATx88 extends ATDevice implements ATransport.IBufferControlEventListener, IProtocolEventListener
{
	/// <summary>
	/// Declares the interface for device event listener.
	/// </summary>
	public interface IDeviceEventListener
	{
	    void onStateChanged(ConnectState state, Object param);
	    void onActionChanged(ResultCode result, ActionType action, Object param);
	    void onOperationModeChanged(OperationMode mode, Object param);
	    void onBatteryState(int state, Object param);
	    void onEvent(int eventId, byte[] buffer);
	    void onKeyEvent(KeyType type, KeyState state, Object param);
	    void onUsbChargerChanged(UsbChargerType type, UsbChargerState state, Object param);
	    void onNotificationState(NotificationState state, Object param);   
	}

	/// <summary>
	/// Declares the basic variables.
	/// </summary>
	private IDeviceEventListener eventListener;
	private int timeoutMs;
    private ATransport transport;
	private volatile boolean overflowed;
	
	/// <summary>
	/// This constructor makes a instance that is defined as default.
	/// </summary>
	/// <param name="transport">The transport of the device.</param>
	/// <param name="listener">The device event listener.</param>
    public ATDeviceATx88(ATransport transport, IDeviceEventListener listener) {
        super(transport);
        TAG = ATDeviceATx88.class.getName();
        eventListener = listener;
        this.transport = transport;
        this.transport.setBufferControlListener(1024, 2048, this);
        mProtocol = new Atx88Protocol2(transport, this);
        timeoutMs = 3000;
        overflowed = false;
    }

    /**
     * The private function handles the action response.
     * @param action The action code.
     * @param buffer The response data.
     */
    private void handleActionResponse(int action, byte[] buffer)
    {
        try {
        	// Gets the result code.
            ResultCode result = Response.getResultCode(buffer);
            ActionType actionType = ActionType.valueOf(action);

        	// Dispatches the event.
            if (eventListener != null) {
                eventListener.onActionChanged(result, actionType, null);
            }
        }
        catch (Exception e) {
        	ATLog.e(TAG, e, "ERROR. %s([%c], [%s]) - Failed to process action response",
        			ATLog.getMethodName(), action, Dump.dump(buffer));
            return;
        }

        if (ATLog.isLogging(7)) {
        	ATLog.debug(TAG, 7, "([%c], [%s])", 
        			action, Dump.dump(buffer));
        }
    }

    /**
     * The private function dispatches the event.
     * @param id The event code.
     * @param buffer The event data.
     */
    private void dispatchEvent(int id, byte[] buffer)
    {
    	switch (id) {
        	//-----------------------------------------------------
        	// Button notifications
        	//-----------------------------------------------------
            case 'B': {
            	if (eventListener != null) {
            		String[] parta = new String(buffer, Charset.forName("UTF-8")).split(",");
                	int keyType = StringUtil.toInteger(parta[0]);
                	int keyState = StringUtil.toInteger(parta[1]);
                    eventListener.onKeyEvent(KeyType.valueOf(keyType), KeyState.valueOf(keyState), null);               	
                }
                break;
            }

        	//-----------------------------------------------------
        	// Notification state
        	//-----------------------------------------------------
            case 'R': {
            	if (eventListener != null) {
            		int state = StringUtil.toInteger(new String(buffer, Charset.forName("UTF-8")));
                    eventListener.onNotificationState(NotificationState.valueOf(state), null);                    
                }
                break;
            }

        	//-----------------------------------------------------
        	// USB Event
        	//-----------------------------------------------------
            case 'U': {
            	if (eventListener != null) {
            		String[] parta = new String(buffer, Charset.forName("UTF-8")).split(",");
                	int usbType = StringUtil.toInteger(parta[0]);
                	int usbState = StringUtil.toInteger(parta[1]);
                	eventListener.onUsbChargerChanged(UsbChargerType.valueOf(usbType), UsbChargerState.valueOf(usbState), null);                    
                }
                break;
            }

        	//-----------------------------------------------------
        	// Operation mode changed.
        	//-----------------------------------------------------
            case 'o': {
            	if (eventListener != null) {
                    int mode = StringUtil.toInteger(new String(buffer, Charset.forName("UTF-8")));
                    eventListener.onOperationModeChanged(OperationMode.valueOf(mode), null);
                }
                break;
            }
            	
            default: {
           	 	if (eventListener != null) {
	                eventListener.onEvent(id, buffer);
            	}
	            break;
		   }
    	}

        if (ATLog.isLogging(7)) {
        	ATLog.debug(TAG, 7, "([%c], [%s])", id, Dump.dump(buffer));
        }
    }    
    
	/// <summary>
	/// This function gets the protocol implemented a atx88.
	/// </summary>
	/// <returns>
	/// The return value type is Atx88Protocol2;
	/// getProtocol() implemented protocol instance.
	/// </returns>
    @Override
	public Atx88Protocol2 getProtocol() {
		return (Atx88Protocol2) mProtocol;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type ResultCode;
	/// The result code of sending the action.
	/// </returns>
	public ResultCode startReading() {
		ResultCode code = ResultCode.NoError;

        // Sends a action.
        if ((code = getProtocol().post((byte)'a', (byte)'L', null)) != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to send action [%s]",
        			ATLog.getMethodName(), code);
            return code;
        }

        ATLog.debug(TAG, 7, "()");
        return code;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type ResultCode;
	/// The result code of sending the action.
	/// </returns>
	public ResultCode sendStoredData(StoredDataList param) {
		ResultCode code = ResultCode.NoError;

        // Verifies the parameter.
        if (param == null || param.size() == 0)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to invalid parameter [%s]",
            		ATLog.getMethodName(), param == null ? 0 : param.size(), ResultCode.InvalidParameter);
            return ResultCode.InvalidParameter;
        }

        // Sends a action.
        if ((code = getProtocol().post((byte)'a', (byte)'T', null)) != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to send action [%s]",
        			ATLog.getMethodName(), param.size(), code);
            return code;
        }

        ATLog.debug(TAG, 7, "(%d)", param.size());
        return code;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type ResultCode;
	/// The result code of sending the action.
	/// </returns>
	public ResultCode stopReading() {
		ResultCode code = ResultCode.NoError;

        // Sends a action.
        if ((code = getProtocol().post((byte)'a', (byte)'D', null)) != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to send action [%s]",
        			ATLog.getMethodName(), code);
            return code;
        }

        ATLog.debug(TAG, 7, "()");
        return code;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type ResultCode;
	/// The result code of sending the action.
	/// </returns>
	public ResultCode startInventory() {
		ResultCode code = ResultCode.NoError;

        // Sends a action.
        if ((code = getProtocol().post((byte)'a', (byte)'h', null)) != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to send action [%s]",
        			ATLog.getMethodName(), code);
            return code;
        }

        ATLog.debug(TAG, 7, "()");
        return code;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type ResultCode;
	/// The result code of sending the action.
	/// </returns>
	public ResultCode resetDevice() {
		ResultCode code = ResultCode.NoError;

        // Sends a action.
        if ((code = getProtocol().post((byte)'a', (byte)'a', null)) != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to send action [%s]",
        			ATLog.getMethodName(), code);
            return code;
        }

        ATLog.debug(TAG, 7, "()");
        return code;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type String;
	/// getVersion() version, or an empty string on failure.
	/// </returns>
    @Override
	public String getVersion() {
		 Response response = null;

        // Send the command.
        response = getProtocol().send((byte)'r', (byte)'v', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	 ATLog.e(TAG, "ERROR. %s() - Failed to response error [%s]",
        			 ATLog.getMethodName(), response.getCode());
             return "";
        }

        String version = BitConvert.toString(response.getData());

        ATLog.debug(TAG, 7, "() - [%s]", version);
        return version;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// getTimeout() timeout value.
	/// </returns>
	public int getTimeout() throws ATException
	{
		Response response = null;

	   // Send the command.
        response = getProtocol().send((byte)'r', (byte)'b', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());
            
            throw new ATException(response.getCode());
        }

        int timeout = BitConvert.toInteger(response.getData());

        ATLog.debug(TAG, 7, "() - [%d]", timeout);
        return timeout;
    }

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="timeout">timeout value.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setTimeout(int timeout) throws ATException {
		// New buffer alloc.
		byte[] buffer = BitConvert.toBytes(timeout);
		Response response = null;

        // Send the command.
		response = getProtocol().send((byte)'w', (byte)'b', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
        			ATLog.getMethodName(), timeout, response.getCode());
            
            throw new ATException(response.getCode());
        }

        ATLog.debug(TAG, 7, "(%d)", timeout);
		return;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// getSleepTime() sleep time.
	/// </returns>
	public int getSleepTime() throws ATException
	{
        Response response = null;

		// Sends a command.
		response = getProtocol().send((byte)'r', (byte)'y', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
                    ATLog.getMethodName(), response.getCode());

            throw new ATException(response.getCode());
        }

        int sleep = BitConvert.toInteger(response.getData());

        ATLog.debug(TAG, 7, "() - [%s]", sleep);
        return sleep;
    }

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="sleep">sleep time </param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setSleepTime(int sleep) throws ATException {
		// Allocs the buffer.
        byte[] buffer = BitConvert.toBytes(sleep);
		Response response = null;

		//Sends a command.
		response = getProtocol().send((byte)'w', (byte)'y', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), sleep, response.getCode());

            throw new ATException(response.getCode());
        }

        ATLog.debug(TAG, 7, "(%d)", sleep);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// getRetryCount() retry count.
	/// </returns>
	public int getRetryCount() throws ATException {
		Response response = null;

        // Sends a command.
		response = getProtocol().send((byte)'r', (byte)'t', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());

            throw new ATException(response.getCode());
        }

        int retry = BitConvert.toInteger(response.getData());

        ATLog.debug(TAG, 7, "() - [%s]", retry);
        return retry;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="retry">retry count.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setRetryCount(int retry) throws ATException {
		// Allocs the buffer.
        byte[] buffer = BitConvert.toBytes(retry);
		Response response = null;

        // Sends a command.
        response = getProtocol().send((byte)'w', (byte)'t', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), retry, response.getCode());

            throw new ATException(response.getCode());
        }

        ATLog.debug(TAG, 7, "(%d)", retry);
	}
	
	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// getNotificationMode() notification mode.
	/// </returns>
	public int getNotificationMode() throws ATException {
		// Makes the extended parameter.
        byte[] extend = BitConvert.toBytes("notmode");

        // Sends a command.
		Response response = getProtocol().send((byte)'r', (byte)'&', extend, timeoutMs);
        if (response.getCode() != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());

            throw new ATException(response.getCode());
        }

        int mode;

        try {
            // Parses the response data.
            String[] parta = BitConvert.toString(response.getData()).split(",");
            if (!parta[0].equals("notmode")) {
                // Logs the error.
                ATLog.e(TAG, "ERROR. %s() - Failed to invalid response extend parameter [%s]",
                	ATLog.getMethodName(), response.getCode());
                throw new ATException(ResultCode.InvalidResponseExParam);
            }

            mode = StringUtil.toInteger(parta[1]);
        }
        catch (Exception e) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to invalid response data [%s]",
                	ATLog.getMethodName(), response.getCode());
            throw new ATException(ResultCode.InvalidResponse);
        }

        ATLog.debug(TAG, 7, "() - [%d]", mode);
        return mode;
	}
	
	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="mode">notification mode.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setNotificationMode(int mode) throws ATException {
		// Makes the extended parameter.
        byte[] extend = BitConvert.toBytes(String.format(Locale.US, "%s,%d", "notmode", mode));
		Response response = null;

        // Sends a command.
		response = getProtocol().send((byte)'w', (byte)'&', extend, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), mode, response.getCode());
            
            throw new ATException(response.getCode());        
        }
        
        try
        {
            // Parses the response data.
            if (!BitConvert.toString(response.getData()).equals("notmode"))
            {
                // Logs the error.
                ATLog.e(TAG, "ERROR. %s(%d) - Failed to invalid response extend parameter [%s]",
                    ATLog.getMethodName(), mode, response.getCode());

                throw new ATException(ResultCode.InvalidResponseExParam);
            }
        }
        catch (Exception e)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to invalid response [%s]",
            		ATLog.getMethodName(), mode, response.getCode());

            throw new ATException(ResultCode.InvalidResponse);
        }

        ATLog.debug(TAG, 7, "(%d)", mode);
	}
	
	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// getButtonNotification() button notification mode.
	/// </returns>
	public int getButtonNotification() throws ATException {
		// Makes the extended parameter.
        byte[] extend = BitConvert.toBytes("buttonnot");
		Response response = null;

        // Sends a command.
		response = getProtocol().send((byte)'r', (byte)'&', extend, timeoutMs);
        if (response.getCode() != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());

            throw new ATException(response.getCode());
        }

        int mode;

        try {
            // Parses the response data.
            String[] parta = BitConvert.toString(response.getData()).split(",");
            if (!parta[0].equals("buttonnot")) {
                // Logs the error.
                ATLog.e(TAG, "ERROR. %s() - Failed to invalid response extend parameter [%s]",
                	ATLog.getMethodName(), response.getCode());
                throw new ATException(ResultCode.InvalidResponseExParam);
            }

            mode = StringUtil.toInteger(parta[1]);
        }
        catch (Exception e) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to invalid response data [%s]",
                ATLog.getMethodName(), response.getCode());
            throw new ATException(ResultCode.InvalidResponse);
        }

        ATLog.debug(TAG, 7, "() - [%d]", mode);
        return mode;
	}
	
	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="mode">button notification mode.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setButtonNotification(int mode) throws ATException {
		// Makes the extended parameter.
        byte[] extend = BitConvert.toBytes(String.format(Locale.US, "%s,%d", "buttonnot", mode));
		Response response = null;

        // Sends a command.
		response = getProtocol().send((byte)'w', (byte)'&', extend, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), mode, response.getCode());
            
            throw new ATException(response.getCode());        
        }
        
        try
        {
            // Parses the response data.
            if (!BitConvert.toString(response.getData()).equals("buttonnot"))
            {
                // Logs the error.
                ATLog.e(TAG, "ERROR. %s(%d) - Failed to invalid response extend parameter [%s]",
                    ATLog.getMethodName(), mode, response.getCode());

                throw new ATException(ResultCode.InvalidResponseExParam);
            }
        }
        catch (Exception e)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to invalid response [%s]",
            		ATLog.getMethodName(), mode, response.getCode());

            throw new ATException(ResultCode.InvalidResponse);
        }

        ATLog.debug(TAG, 7, "(%d)", mode);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// getAlertNotification() alert notification mode.
	/// </returns>
	public int getAlertNotification() throws ATException {
		// Makes the extended parameter.
        byte[] extend = BitConvert.toBytes("alertnot");
		Response response = null;

        // Sends a command.
		response = getProtocol().send((byte)'r', (byte)'&', extend, timeoutMs);
        if (response.getCode() != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());

            throw new ATException(response.getCode());
        }

        int mode;

        try {
            // Parses the response data.
            String[] parta = BitConvert.toString(response.getData()).split(",");
            if (!parta[0].equals("alertnot")) {
                // Logs the error.
                ATLog.e(TAG, "ERROR. %s() - Failed to invalid response extend parameter [%s]",
                	ATLog.getMethodName(), response.getCode());
                throw new ATException(ResultCode.InvalidResponseExParam);
            }

            mode = StringUtil.toInteger(parta[1]);
        }
        catch (Exception e) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to invalid response data [%s]",
                ATLog.getMethodName(), response.getCode());
            throw new ATException(ResultCode.InvalidResponse);
        }

        ATLog.debug(TAG, 7, "() - [%d]", mode);
        return mode;
	}
	
	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="mode">alert notification mode.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setAlertNotification(int mode) throws ATException {
		// Makes the extended parameter.
        byte[] extend = BitConvert.toBytes(String.format(Locale.US, "%s,%d", "alertnot", mode));
		Response response = null;

        // Sends a command.
		response = getProtocol().send((byte)'w', (byte)'&', extend, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), mode, response.getCode());
            
            throw new ATException(response.getCode());        
        }
        
        try
        {
            // Parses the response data.
            if (!BitConvert.toString(response.getData()).equals("alertnot"))
            {
                // Logs the error.
                ATLog.e(TAG, "ERROR. %s(%s) - Failed to invalid response extend parameter [%s]",
                    ATLog.getMethodName(), mode, response.getCode());

                throw new ATException(ResultCode.InvalidResponseExParam);
            }
        }
        catch (Exception e)
        {
        	ATLog.e(TAG, "ERROR. %s(%s) - Failed to invalid response [%s]",
            		ATLog.getMethodName(), mode, response.getCode());

            throw new ATException(ResultCode.InvalidResponse);
        }

        ATLog.debug(TAG, 7, "(%d)", mode);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// getIdleTimeout() idle timeout.
	/// </returns>
	public int getIdleTimeout() throws ATException {
		Response response = null;

        // Sends a command.
		response = getProtocol().send((byte)'r', (byte)'k', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());

            throw new ATException(response.getCode());
        }

        int idle = BitConvert.toInteger(response.getData());

        ATLog.debug(TAG, 7, "() - [%d]", idle);
        return idle;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="idle">idle timeout.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setIdleTimeout(int idle) throws ATException {
		// Allocs the buffer.
        byte[] buffer = BitConvert.toBytes(idle);
		Response response = null;

        // Sends a command.
        response = getProtocol().send((byte)'w', (byte)'k', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), idle, response.getCode());

            throw new ATException(response.getCode());
        }

        ATLog.debug(TAG, 7, "(%d)", idle);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type true;
	/// </returns>
	public boolean enableDevice() throws ATException {
		// Sends the command.
        ResultCode code = getProtocol().post((byte)'r', (byte)'e', null);
		if (code == ResultCode.NoError) {
            ATLog.debug(TAG, 7, "() ");
            return true;
        }

        ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
            ATLog.getMethodName(), code.getCode());

        throw new ATException(code);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type true;
	/// </returns>
	public boolean disableDevice() throws ATException {
		// Sends the command.
        ResultCode code = getProtocol().post((byte)'r', (byte)'^', null);
		if (code == ResultCode.NoError) {
            ATLog.debug(TAG, 7, "() ");
            return true;
        }

        ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
            ATLog.getMethodName(), code.getCode());

        throw new ATException(code);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type true;
	/// </returns>
	public boolean restartDevice() throws ATException {
		// Sends the command.
        ResultCode code = getProtocol().post((byte)'r', (byte)'_', null);
		if (code == ResultCode.NoError) {
            ATLog.debug(TAG, 7, "() ");
            return true;
        }

        ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
            ATLog.getMethodName(), code.getCode());

        throw new ATException(code);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type String;
	/// getModelName() model string.
	/// </returns>
	public String getModelName() throws ATException {
		Response response = null;

        // Send the command.
        response = getProtocol().send((byte)'r', (byte)'r', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());
            
            throw new ATException(response.getCode());
        }

        String model = BitConvert.toString(response.getData());

        ATLog.debug(TAG, 7, "() - [%s]", model);
        return model;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="param">device name</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setDeviceName(String param) throws ATException {
		// New buffer alloc.
        byte[] buffer = BitConvert.toBytes(param);
		Response response = null;

        // Sends a command.
        response = getProtocol().send((byte)'w', (byte)'r', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s([%s]) - Failed to response [%s]",
                    ATLog.getMethodName(), param, response.getCode());

            throw new ATException(response.getCode());
        }

        ATLog.debug(TAG, 7, "([%s])", param);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type String;
	/// getSerialNumber() serial number string. 
	/// </returns>
	public String getSerialNumber() throws ATException {
		Response response = null;

        // Send the command.
        response = getProtocol().send((byte)'r', (byte)'S', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());
            
            throw new ATException(response.getCode());
        }

        String serial = BitConvert.toString(response.getData());

        ATLog.debug(TAG, 7, "() - [%s]", serial);
        return serial;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="param">serial number</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setSerialNumber(String param) throws ATException {
		// New buffer alloc.
        byte[] buffer = BitConvert.toBytes(param);
		Response response = null;

        // Send the command.
        response = getProtocol().send((byte)'w', (byte)'S', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s([%s]) - Failed to response [%s]",
                    ATLog.getMethodName(), param, response.getCode());

            throw new ATException(response.getCode());
        }

        ATLog.debug(TAG, 7, "([%s])", param);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// getAutoOffTime() auto off time.
	/// </returns>
	public int getAutoOffTime() throws ATException {
		Response response = null;

        // Sends a command.
		response = getProtocol().send((byte)'r', (byte)'J', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());

            throw new ATException(response.getCode());
        }

        int autooff = BitConvert.toInteger(response.getData());

        ATLog.debug(TAG, 7, "() - [%d]", autooff);
        return autooff;
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="autooff">auto off time.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setAutoOffTime(int autooff) throws ATException {
		// Allocs the buffer.
        byte[] buffer = BitConvert.toBytes(autooff);
		Response response = null;

        // Sends a command.
        response = getProtocol().send((byte)'w', (byte)'J', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), autooff, response.getCode());

            throw new ATException(response.getCode());
        }

        ATLog.debug(TAG, 7, "(%d)", autooff);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// </returns>
	public int getChannel() throws ATException {
        Response response = null;

        // Send the command.
        response = getProtocol().send((byte)'r', (byte)'C', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());
            
            throw new ATException(response.getCode());
        }

        int channel = BitConvert.toInteger(response.getData());

        ATLog.debug(TAG, 7, "() - [%d]", channel);
        return channel;
    }

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <returns>
	/// The return value type int;
	/// </returns>
	public int getVolume() throws ATException {
        Response response = null;

        // Send the command.
        response = getProtocol().send((byte)'r', (byte)'o', null, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());
            
            throw new ATException(response.getCode());
        }

        int volume = BitConvert.toInteger(response.getData());

        ATLog.debug(TAG, 7, "() - [%d]", volume);
        return volume;
    }

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="volume">volume.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void setVolume(int volume) throws ATException {
		// Allocs the buffer.
        byte[] buffer = BitConvert.toBytes(volume);
		Response response = null;

        // Sends a command.
        response = getProtocol().send((byte)'w', (byte)'o', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), volume, response.getCode());

            throw new ATException(response.getCode());
        }

        ATLog.debug(TAG, 7, "(%d)", volume);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="cmd">power command.</param>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void sendPowerCommand(int cmd) throws ATException {
		// Sets a parameter.
		byte[] param = BitConvert.toBytes(cmd);

        // Sends a command.
		ResultCode code = getProtocol().post((byte)'h', (byte)'z', param);
        if (code != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%d) - Failed to response [%s]",
                    ATLog.getMethodName(), cmd, code.getCode());

            throw new ATException(code);
        }

        ATLog.debug(TAG, 7, "(%d)", cmd);
	}

	/// <summary>
	/// This function is a command implement function.
	/// The received crc string is only logged.
	/// </summary>
	/// <returns>
	/// This function does not return a value.
	/// </returns>
	public void requestCrc() throws ATException {
		// New buffer alloc.
        byte[] buffer = BitConvert.toBytes("actoryGetCrc");
		Response response = null;

        // Sends the command.
        response = getProtocol().send((byte)'d', (byte)'F', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError) {
        	ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
        			ATLog.getMethodName(), response.getCode());
            
            throw new ATException(response.getCode());
        }

        String crc = BitConvert.toString(response.getData());

        ATLog.debug(TAG, 7, "() - [%s]", crc);
	}

	/// <summary>
	/// This function is a command implement function.
	/// </summary>
	/// <param name="type">device option type</param>
	/// <returns>
	/// The return value type int;
	/// getDeviceOption() option value parsed as hexadecimal.
	/// </returns>
	public int getDeviceOption(DeviceOptionType type) throws ATException {
		// New buffer alloc.
        byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "config %s=?", type.getType()));
		Response response = null;

        // Sends the command.
        response = getProtocol().send((byte)'d', (byte)'1', buffer, timeoutMs);
        if (response.getCode() != ResultCode.NoError)
        {
        	ATLog.e(TAG, "ERROR. %s(%s) - Failed to response [%s]",
        			ATLog.getMethodName(), type, response.getCode());

            throw new ATException(response.getCode());
        }

        int option = BitConvert.toInteger(response.getData(), 16);

        ATLog.debug(TAG, 7, "(%s) - [%s]", type, option);
        return option;
	}

	/// <summary>
	/// The below functions are events.
	/// </summary>
    @Override
	public void onOverflow() throws ATException {
        if (!overflowed) {
            // Sets the parameter for stop transmission.
            byte[] buffer = new byte[] { '~', 'x', 'o', 'f', 'f', '\r', '\n' };
            ResultCode code = getProtocol().post(buffer);
            if (code == ResultCode.NoError)
            {
                overflowed = true;
                ATLog.debug(TAG, 7, "()");                
            }
            else
            {
                ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
                    ATLog.getMethodName(), code.getCode());

                throw new ATException(code);                
            }

        }
	}

    @Override
	public void onUnderflow() throws ATException {
        if (overflowed) {
            // Sets the parameter for resume transmission.
            byte[] buffer = new byte[] { '~', 'x', 'o', 'n', '\r', '\n' };
            ResultCode code = getProtocol().post(buffer);
            if (code == ResultCode.NoError) {
                overflowed = false;
                ATLog.debug(TAG, 7, "()");
            }
            else {
                ATLog.e(TAG, "ERROR. %s() - Failed to response [%s]",
                    ATLog.getMethodName(), code.getCode());

                throw new ATException(code);
            }
        }
	}
	
    @Override
	public void onEvent(int id, int code, byte[] buffer)
	{
        switch (id) {

        	//-----------------------------------------------------
        	// Battery level received.
        	//-----------------------------------------------------
            case 'R': {
                int batteryLevel;
                switch (code) {
                    case 101:
                        batteryLevel = BitConvert.toInteger(buffer) * 25;
                        if (eventListener != null) {
                            eventListener.onBatteryState(batteryLevel, (Object)null);
                        }
                        break;

                    case 94:
                        batteryLevel = BitConvert.toInteger(buffer) * 10;
                        if (eventListener != null) {
                            eventListener.onBatteryState(batteryLevel, (Object)null);
                        }
                        break;

                    case 95:
                        batteryLevel = BitConvert.toInteger(buffer);
                        if (eventListener != null) {
                            eventListener.onBatteryState(batteryLevel, (Object)null);
                        }
                        break;

                    default:
                        break;
                }	           
                break;
            }

        	//-----------------------------------------------------
        	// Action response.
        	//-----------------------------------------------------
            case 'A': {
                handleActionResponse(code, buffer);
                break;
            }

        	//-----------------------------------------------------
        	// Dispatch the event.
        	//-----------------------------------------------------
            case 'e': {
                dispatchEvent(code, buffer);
                break;
            }
        }

        if (ATLog.isLogging(7)) {
        	ATLog.debug(TAG, 7, "([%c], [%c], [%s])", 
        			id, code, Dump.dump(buffer));
        }
	}
}
