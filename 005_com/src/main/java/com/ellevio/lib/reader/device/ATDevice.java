package com.ellevio.lib.reader.device;

import com.ellevio.lib.protocol.IProtocol;
import com.ellevio.lib.transport.ATransport;

public abstract class ATDevice {

	protected String TAG = ATDevice.class.getSimpleName();

	protected IProtocol mProtocol;

	public ATDevice(ATransport transport) {
		mProtocol = null;
	}

	public abstract String getVersion();

	public IProtocol getProtocol() {
		return mProtocol;
	}

	public boolean start() {
		return mProtocol.start();
	}

	public void stop() {
		mProtocol.stop();
	}
}
