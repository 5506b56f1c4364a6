package com.melvavan.nconnect.zebra;

import com.melvavan.nconnect.AbstractRfidReader;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;
import com.zebra.rfid.api3.ACCESS_OPERATION_STATUS;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.RFIDResults;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/**
 * Zebra RFD8500 sled, reached through Zebra's RFID API3 (RFIDReader): a scan runs an inventory
 * and hands each new tag to the listeners, readTag reads the tags in front of the reader into a
 * list, writeToTag writes an EPC to the tag in front of it.
 */
public class RFD8500Reader extends AbstractRfidReader implements Runnable {
	private static final String NOT_SUPPORTED = "Operation not supported by this make";
	// readTag ends once no new tag was read for this long
	private static final long READ_QUIET_MS = 500;
	// the most tags taken from the reader at a time
	private static final int TAG_BATCH = 100;

	private String hostName;
	private RFIDReader reader;
	private Thread dataProcessor;
	private ArrayList<String> scannedData;
	private volatile boolean stopped = true;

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
		if (isScanning()) {
			stopScan();
		}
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
		if (isScanning()) {
			stopScan();
		}
		if (!isConnected()) {
			connect();
		}
		scannedData = new ArrayList<String>();
		startInventory();
		stopped = false;
		setScanning(true);
		dataProcessor = new Thread(this);
		dataProcessor.start();
		return isScanning();
	}

	@Override
	public Boolean stopScan() throws ReaderConnectionException {
		stopped = true;
		try {
			if (dataProcessor != null) {
				dataProcessor.join();
			}
		} catch (InterruptedException e) {
		}
		if (isConnected()) {
			reader.Actions.Inventory.stop();
		}
		setScanning(false);
		return !isScanning();
	}

	/** Hands each tag the reader reports during a scan, once, to the listeners. */
	@Override
	public void run() {
		while (!stopped) {
			TagData[] tags = reader.Actions.getReadTags(TAG_BATCH);
			if (tags != null) {
				for (TagData tag : tags) {
					if (!scannedData.contains(tag.tagID)) {
						scannedData.add(tag.tagID);
						for (RfidEventListener listener : listeners) {
							if (listener.isEnabled()) {
								listener.handleData(tag.tagID, 0, 0);
							}
						}
					}
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	private void startInventory() throws ReaderConnectionException {
		// tags reported after an earlier inventory stopped are not in front of the reader now
		while (reader.Actions.getReadTags(TAG_BATCH) != null) {
		}
		RFIDResults result = reader.Actions.Inventory.perform();
		if (result != RFIDResults.RFID_API_SUCCESS) {
			throw new ReaderConnectionException("Unable to start reader: " + result);
		}
	}

	@Override
	public Boolean link() throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_SUPPORTED);
	}

	@Override
	public Boolean dislink() throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_SUPPORTED);
	}

	/**
	 * Writes the EPC given (hex) to the EPC memory of the tag in front of the reader (the first one
	 * read).
	 *
	 * @return 0 when written, else the negated status of the access
	 */
	@Override
	public int writeToTag(String data) throws ReaderConnectionException {
		byte[] epc = HexFormat.of().parseHex(data);
		TagAccess.WriteAccessParams params = new TagAccess().new WriteAccessParams();
		params.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
		// the EPC starts after the CRC and PC words
		params.setOffset(2);
		params.setWriteData(epc);
		params.setWriteDataLength(epc.length / 2);
		TagData tagData = new TagData();
		ArrayList<String> tags = new ArrayList<String>();
		if (readTag(tags)) {
			RFIDResults result = reader.Actions.TagAccess.writeWait(tags.get(0), params, null, tagData);
			if (result != RFIDResults.RFID_API_SUCCESS) {
				throw new ReaderConnectionException("Unable to write to tag: " + result);
			}
		}
		if (tagData.getOpStatus() == null) {
			throw new ReaderConnectionException("No tag in front of the reader");
		}
		return tagData.getOpStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS ? 0 : -tagData.getOpStatus().getValue();
	}

	@Override
	public int getBatteryLevel() throws ReaderConnectionException {
		throw new ReaderConnectionException(NOT_SUPPORTED);
	}

	/**
	 * Reads the tags in front of the reader into data, each once, until no new tag comes; with
	 * antenna ids given, only the tags read on those antennas.
	 *
	 * @return true if a tag was read
	 */
	@Override
	public Boolean readTag(ArrayList<String> data, ArrayList<Integer>... permittedAntennaIds) throws ReaderConnectionException {
		if (isScanning()) {
			stopScan();
		}
		if (!isConnected()) {
			connect();
		}
		List<Integer> antennas = permittedAntennaIds.length > 0 ? permittedAntennaIds[0] : null;
		int before = data.size();
		startInventory();
		try {
			long lastNewTag = System.currentTimeMillis();
			while (System.currentTimeMillis() - lastNewTag < READ_QUIET_MS) {
				TagData[] tags = reader.Actions.getReadTags(TAG_BATCH);
				if (tags != null) {
					for (TagData tag : tags) {
						if ((antennas == null || antennas.contains((int) tag.antennaID)) && !data.contains(tag.tagID)) {
							data.add(tag.tagID);
							lastNewTag = System.currentTimeMillis();
						}
					}
				}
				Thread.sleep(50);
			}
		} catch (InterruptedException e) {
		} finally {
			reader.Actions.Inventory.stop();
		}
		return data.size() > before;
	}
}
