/*
 * Protocol layer for the device. It hands the transport to the base protocol class, sets its own
 * log tag and overrides the start, stop, post and send hooks, logging start and stop at debug
 * level 7.
 */
package com.ellevio.lib.atx88.protocol;

import com.ellevio.lib.protocol.Response;
import com.ellevio.lib.reader.protocol.ATProtocol;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

public class Atx88Protocol extends ATProtocol {
	public Atx88Protocol(ATransport transport) {
		super(transport);
		// TAG is assigned only after super(transport) returns, so log lines from the base
		// constructor, if any, still carry the base class tag.
		TAG = Atx88Protocol.class.getName();
	}

	@Override
	public boolean start() {
		ATLog.debug(TAG, 7, "()");

		return false;
	}

	@Override
	public void stop() {
		ATLog.debug(TAG, 7, "()");
	}

	@Override
	public ResultCode post(byte[] data) {
		return null;
	}

	@Override
	public ResultCode post(byte cmd, byte subCmd, byte[] param) {
		return null;
	}

	@Override
	public Response send(byte cmd, byte subCmd, byte[] param, int timeout) {
		return null;
	}

}
