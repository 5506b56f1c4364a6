package com.melvavan.nconnect.zebra;

import com.melvavan.nconnect.AbstractRfidReader;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.RFIDResults;

import java.util.ArrayList;

/**
 * Zebra RFD8500 sled, reached through Zebra's RFID API3 (RFIDReader). Connecting and disconnecting
 * go through the SDK; the scan calls that the SDK's public surface here does not offer answer with
 * a ReaderConnectionException.
 */
public class RFD8500Reader extends AbstractRfidReader {
	private static final String NOT_AVAILABLE = "This feature is not available for the current device.";

	private String hostName;
	private RFIDReader reader;

	public RFD8500Reader(String hostName, String platform) throws ReaderConnectionException {
		this.hostName = hostName;
	}

	@Override
	public Boolean connect() throws ReaderConnectionException {
		try {
			reader = new RFIDReader(hostName);
			setConnected(reader.connect() == RFIDResults.RFID_API_SUCCESS);
		} catch (ReflectiveOperationException e) {
			throw new ReaderConnectionException(e);
		}
		if (!isConnected()) {
			throw new ReaderConnectionException("Unable to connect to reader '" + hostName + "'");
		}
		for (RfidEventListener listener : listeners) {
			listener.handleReaderEvent(ReaderEvent.CONNECTED, hostName);
		}
		return true;
	}

	@Override
	public Boolean disconnect() throws ReaderConnectionException {
		if (reader != null) {
			reader.disconnect();
		}
		setConnected(false);
		return true;
	}

	@Override
	public String getHostName() {
		return hostName;
	}

	@Override
	public Boolean startScan() throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_AVAILABLE);
	}

	@Override
	public Boolean stopScan() throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_AVAILABLE);
	}

	@Override
	public Boolean link() throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_AVAILABLE);
	}

	@Override
	public Boolean dislink() throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_AVAILABLE);
	}

	@Override
	public int writeToTag(String data) throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_AVAILABLE);
	}

	@Override
	public int getBatteryLevel() throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_AVAILABLE);
	}

	@Override
	public Boolean readTag(ArrayList<String> data, ArrayList<Integer>... secondArgument) throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_AVAILABLE);
	}
}
