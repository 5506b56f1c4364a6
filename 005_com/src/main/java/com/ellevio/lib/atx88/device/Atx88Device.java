/*
 * Wraps a transport in a device whose protocol layer is an Atx88Protocol built over that same
 * transport, and logs a version string at debug level 7 when asked.
 */
package com.ellevio.lib.atx88.device;

import com.ellevio.lib.atx88.protocol.Atx88Protocol;
import com.ellevio.lib.reader.device.ATDevice;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.util.diagnotics.ATLog;

public class Atx88Device extends ATDevice {

	public Atx88Device(ATransport transport) {
		super(transport);
		TAG = Atx88Device.class.getName();

		mProtocol = new Atx88Protocol(transport);
	}

	@Override
	public String getVersion() {
		String version = "";

		ATLog.debug(TAG, 7, "() - [%s]", version);

		return version;
	}

}
