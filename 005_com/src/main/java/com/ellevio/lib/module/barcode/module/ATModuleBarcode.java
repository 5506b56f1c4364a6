/*
 * Drives a barcode module through an IProtocol by sending two-byte commands, and turns incoming
 * module events into listener callbacks. startDecode and stopAction fire their commands with post
 * and return its ResultCode. getVersion, getBarcodeParam and setBarcodeParam use send with
 * mTimeout and throw ATException on any response code other than NoError. Parameter requests carry
 * a leading length byte, and parameter replies are checked against the same framing. Decoded reads
 * arrive through PumpEvent, which decodes the payload with the configured charset and passes the
 * type code and text to mListener.
 */
package com.ellevio.lib.module.barcode.module;

import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.protocol.IProtocol;
import com.ellevio.lib.protocol.Response;
import com.ellevio.lib.types.ModuleBarcodeType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.converts.BitConvert;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.nio.charset.Charset;

public class ATModuleBarcode {

    protected String TAG = ATModuleBarcode.class.getSimpleName();

    //////////////////////////////////////////////////////////
    //
    // CONSTANTS
    //
    //////////////////////////////////////////////////////////

    protected final static int INFO = 6;

    /**
     * Starting value for mTimeout, passed to each send call until setTimeout changes it.
     */
    protected final static int DEFAULT_TIMEOUT = 3000;

    //////////////////////////////////////////////////////////
    //
    // Properties
    //
    //////////////////////////////////////////////////////////

    private ModuleBarcodeType type;

    private IProtocol protocol;

    protected int mTimeout;

    /**
     * Decodes PumpEvent payloads; starts as the platform default and changes only through a
     * successful setCharset.
     */
    private Charset charset;

    /**
     * May be null, in which case PumpEvent still parses the read but reports it to no one.
     */
    protected IModuleBarcodeEventListener mListener;

    //////////////////////////////////////////////////////////
    //
    // 생성자
    //
    //////////////////////////////////////////////////////////

    public ATModuleBarcode(ModuleBarcodeType type, IProtocol protocol, IModuleBarcodeEventListener listener) {
        this.type = type;
        this.protocol = protocol;

        this.mTimeout = DEFAULT_TIMEOUT;

        this.mListener = listener;

        this.charset = Charset.defaultCharset();
    }

    //////////////////////////////////////////////////////////
    //
    // Accessors
    //
    //////////////////////////////////////////////////////////

    public ModuleBarcodeType getType() {
        return type;
    }

    public IProtocol getProtocol() {
        return protocol;
    }

    public int getTimeout() {
        return mTimeout;
    }

    /**
     * Affects only the send-based calls, getVersion and the two parameter methods; startDecode and
     * stopAction pass no timeout.
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    //////////////////////////////////////////////////////////
    //
    // Public methods
    //
    //////////////////////////////////////////////////////////

    public ResultCode startDecode() {
        final byte PREFIX_MODULE = (byte) 0x61;
        final byte START_DECODE = (byte) 0x64;

        ResultCode result = ResultCode.NoError;

        // 1. 액션 전송
        result = getProtocol().post(PREFIX_MODULE, START_DECODE, null);

        // post yields only a ResultCode with no reply data, so a failure is logged and returned
        // rather than thrown.
        if (result != ResultCode.NoError) {
            ATLog.e(TAG, "ERROR. startDecode() - Failed to send action [%s]", result);

            return result;
        }

        ATLog.i(TAG, INFO, "INFO. startDecode()");

        return ResultCode.NoError;
    }

    public ResultCode stopAction() {
        final byte PREFIX_MODULE = (byte) 0x61;
        final byte STOP_DECODE = (byte) 0x73;

        ResultCode result = ResultCode.NoError;

        // 1. 액션 전송
        result = getProtocol().post(PREFIX_MODULE, STOP_DECODE, null);

        if (result != ResultCode.NoError) {
            ATLog.e(TAG, "ERROR. stopAction() - Failed to send action [%s]", result);

            return result;
        }

        ATLog.i(TAG, INFO, "INFO. stopAction()");

        return ResultCode.NoError;
    }

    public String getVersion() throws ATException {
        final byte PREFIX_MODULE = (byte) 0x72;
        final byte GET_VERSION = (byte) 0x4B;

        Response response = getProtocol().send(PREFIX_MODULE, GET_VERSION, null, mTimeout);

        // On success the whole reply payload is converted to a string with BitConvert.toString;
        // any other code is logged and thrown as ATException carrying that code.
        if (response.getCode() == ResultCode.NoError) {
            String version = BitConvert.toString(response.getData());

            ATLog.i(TAG, INFO, "INFO. getVersion() - [%s]", version);

            return version;
        }

        ATLog.e(TAG, "ERROR. getVersion() - Failed to response [%s]", response.getCode());

        // 2. 에러 응답
        throw new ATException(response.getCode());
    }

    public byte[] getBarcodeParam(byte[] src) throws ATException {
        final byte PREFIX_MODULE = (byte) 0x72;
        final byte GET_BARCODE_PARAM = (byte) 0x48;

        // At most 190 bytes of src are sent, so the count fits in the single prefix byte. For a
        // 250-byte src only the first 190 go out and request[0] is 190, while a 3-byte src gives a
        // 4-byte request starting with 3.
        int requestLength = src.length > 190 ? 190 : src.length;

        byte[] request = new byte[requestLength + 1];

        request[0] = (byte) requestLength;

        System.arraycopy(src, 0, request, 1, requestLength);

        Response response = getProtocol().send(PREFIX_MODULE, GET_BARCODE_PARAM, request, mTimeout);

        if (response.getCode() != ResultCode.NoError) {
            ATLog.e(TAG, "ERROR. getBarcodeParam([%s]) - Failed to response [%s]", Dump.dump(src), response.getCode());

            // 2. 에러 응답
            throw new ATException(response.getCode());
        }

        // The reply must repeat the framing: its first byte, read unsigned through & 0xFF, counts
        // the bytes after it. A reply of {2, x, y} passes and yields {x, y}, while an empty reply
        // or {3, x, y} raises InvalidResponseData.
        byte[] responseData = response.getData();

        // 3. 응답 데이터 길이 확인
        if (responseData.length == 0 || responseData.length != (responseData[0] & 0xFF) + 1) {
            ATLog.e(TAG, "ERROR. getBarcodeParam([%s]) - Failed to invalid response data length", Dump.dump(src));

            throw new ATException(ResultCode.InvalidResponseData);
        }

        // Strips the length byte, returning just the parameter bytes.
        byte[] dest = new byte[responseData[0] & 0xFF];

        System.arraycopy(responseData, 1, dest, 0, dest.length);

        ATLog.i(TAG, INFO, "INFO. getBarcodeParam([%s]) - [%s]", Dump.dump(src), Dump.dump(dest));

        return dest;
    }

    public void setBarcodeParam(byte[] src) throws ATException {
        final byte PREFIX_MODULE = (byte) 0x77;
        final byte SET_BARCODE_PARAM = (byte) 0x48;

        // Uses the same 190-byte cap and length-prefix framing as getBarcodeParam; only the
        // reply's result code is checked and its data is ignored.
        int requestLength = src.length > 190 ? 190 : src.length;

        byte[] request = new byte[requestLength + 1];

        request[0] = (byte) requestLength;

        System.arraycopy(src, 0, request, 1, requestLength);

        Response response = getProtocol().send(PREFIX_MODULE, SET_BARCODE_PARAM, request, mTimeout);

        if (response.getCode() == ResultCode.NoError) {
            ATLog.i(TAG, INFO, "INFO. setBarcodeParam(%s)", Dump.dump(src));

            return;
        }

        ATLog.e(TAG, "ERROR. setBarcodeParam([%s]) - Failed to response [%s]", Dump.dump(src), response.getCode());

        // 2. 에러 응답
        throw new ATException(response.getCode());
    }

    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset charset) throws ATException {

        // Support is checked by name, so a charset the runtime cannot look up is rejected with
        // NotSupported and the current one is kept.
        if (Charset.isSupported(charset.name())) {
            this.charset = charset;

            ATLog.i(TAG, INFO, "INFO. setCharset(%s)", charset.name());

            return;
        }

        ATLog.e(TAG, "ERROR. setCharset() - Not supported [%s]", charset.name());

        throw new ATException(ResultCode.NotSupported);
    }

    public void PumpEvent(int event, byte[] param) {

        // Only event 'C' is handled; any other event code is ignored without logging.
        switch (event) {
            case 'C':
                //
                // Read Barcode
                //
                String message = new String(param, charset);

                // The first two characters give the type code in hex and the rest is the barcode
                // text, so a message "1A12345" yields type 0x1A (26) and data "12345"; param must
                // decode to at least two characters or substring throws.
                byte barcodeType = StringUtil.toByte(message.substring(0, 2), 16);

                String barcodeData = message.substring(2);

                if (mListener != null) {
                    // This path always passes a null payload, and the byte type code widens to int
                    // for the listener.
                    mListener.onReadBarcode(barcodeType, barcodeData, null);
                }

                // The isLogging check avoids building the hex dump of param when INFO output is
                // off.
                if (ATLog.isLogging(ATModuleBarcode.INFO)) {
                    ATLog.i(TAG, ATModuleBarcode.INFO, "INFO. PumpEvent([%c], [%s])", event, Dump.dump(param));
                }
                break;
        }

    }

    //////////////////////////////////////////////////////////
    //
    // Interface: IModuleBarcodeEventListener
    //
    //////////////////////////////////////////////////////////

    public interface IModuleBarcodeEventListener {

        /**
         * Called directly from PumpEvent, on whatever thread invokes PumpEvent.
         */
        void onReadBarcode(int barcodeType, String barcodeData, Object payload);

    }

}
