/*
 * Abstract base for protocols that run over an ATransport. It keeps the transport passed in and a
 * last-error code that starts at NoError. Subclasses supply start and stop.
 */
package com.ellevio.lib.reader.protocol;

import com.ellevio.lib.protocol.IProtocol;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.types.ResultCode;

public abstract class ATProtocol implements IProtocol {

	//=====================================================================
	// Members
	//=====================================================================

	protected String TAG = ATProtocol.class.getSimpleName();

	protected ATransport mTransport;
	protected ResultCode mLastError;

	/**
	 * Numeric levels offered to subclasses; nothing in this class reads them.
	 */
	protected static final int INFO = 7;
	protected static final int IO = 8;
	protected static final int DEBUG = 2;
	protected static final int DETAIL = 9;

	//=====================================================================
	// Constructor
	//=====================================================================

	public ATProtocol(ATransport transport) {
		mTransport = transport;
		// Starting at NoError means a new protocol reports no failure before any operation runs.
		mLastError = ResultCode.NoError;
	}

	//=====================================================================
	// Methods
	//=====================================================================

	// Starts the protocol
	public abstract boolean start();

	public abstract void stop();

	/**
	 * Returns the same transport that was given to the constructor.
	 */
	public ATransport getTransport() {
		return mTransport;
	}
}
