/*
 * Wraps a device reply as a result code plus an optional payload. The byte-array constructor takes
 * the code from the first four bytes and copies everything after them into the data array. The int
 * and ResultCode constructors build a response with a code but no payload, so getData returns null
 * for them.
 */
package com.ellevio.lib.protocol;

import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.converts.BitConvert;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.util.Locale;

public class Response {
    private static final String logTag = "Response";
    private ResultCode resultCode;
    private byte[] data;

    public Response(int code) {
        this.resultCode = ResultCode.valueOf(code);
        this.data = null;
    }

    public Response(ResultCode code) {
        this.resultCode = code;
        this.data = null;
    }

    /**
     * A reply of exactly 4 bytes leaves data null. A 10-byte reply copies bytes 4 to 9 into a new
     * 6-byte array. Null or shorter input throws from getResultCode before any copy happens.
     */
    public Response(byte[] response) throws Exception {
        this.resultCode = getResultCode(response);
        if (response.length > 4) {
            this.data = new byte[response.length - 4];
            System.arraycopy(response, 4, this.data, 0, response.length - 4);
        } else {
            this.data = null;
        }

    }

    /**
     * Accepts any array of at least four bytes and looks only at the first four, logging the whole
     * array together with the decoded code.
     */
    public static ResultCode getResultCode(byte[] response) throws Exception {
        if (response != null && response.length >= 4) {
            int code = BitConvert.toInteger(response, 0, 4, 16);
            ResultCode resultCode = ResultCode.valueOf(code);
            ATLog.i(logTag, 8, "INFO. getResultCode([%s]) - [%s]", new Object[]{Dump.dump(response), resultCode});
            return resultCode;
        } else {
            throw new Exception("Invalid response data");
        }
    }

    public ResultCode getCode() {
        return this.resultCode;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s, [%s]", new Object[]{this.resultCode, Dump.dump(this.data)});
    }
}
