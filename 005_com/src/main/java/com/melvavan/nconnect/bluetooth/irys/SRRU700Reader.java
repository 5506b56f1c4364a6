/*
 * Drives a BLE RFID reader by writing ASCII command frames and turning the ASCII replies into
 * listener events. buildMessage builds each outgoing frame as '>', the command, space-separated
 * parameters and a carriage return. initializeScanning writes five configuration frames and then
 * the inventory command, 200 ms apart, and terminateScanning sends stop and then clear. Incoming
 * bytes come in through handleDataBytes and are joined to receivedMessage until the text ends with
 * a carriage return. parseMessage then splits it into frames and turns inventory frames into tag
 * or TAMPERED events.
 */
package com.melvavan.nconnect.bluetooth.irys;

import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;
import com.melvavan.nconnect.bluetooth.AndroidBleConnector;
import com.melvavan.nconnect.bluetooth.BleRfidReader;
import com.melvavan.nconnect.util.DatatypeConvertor;

import java.io.IOException;
import java.util.ArrayList;

public class SRRU700Reader extends BleRfidReader {
	private static final String STX = ">";
	private static final String ETX = "\r";
	
	private static final String SEPARATOR = " ";	

	private static final String TAG_SEPARATOR = "M";
	
	private static final String CMD_INVENTORY = "f";
	private static final String CMD_STOP = "3";	
	private static final String CMD_CONFIG = "x";
	private static final String CMD_CLEAR = "c";
	
	private static final String PARAM_MODE = "m";
	private static final String PARAM_POWER = "p";
	private static final String PARAM_SPEED = "e";
	private static final String PARAM_BUZZER = "s";
	private static final String PARAM_CONTINUOUS_SCAN = "c";
	private static final String PARAM_BLUETOOTH_REALTIME_TRANSMISSION_MODE = "B";
	
	private static final String VALUE_CONTINUOUS_SCAN_TRUE = "1";
	private static final String VALUE_CONTINUOUS_SCAN_FALSE = "0";
	
	private static final String VALUE_NORMAL_INVENTORY_MODE = "0";
	private static final String VALUE_EPC_DATA_INVENTORY_MODE = "1";
	private static final String VALUE_SPEED_LOW = "0";
	private static final String VALUE_SPEED_MEDIUM = "1";
	private static final String VALUE_SPEED_HIGH = "2";
	private static final String VALUE_VOLUME_VIBRATE = "0";
	private static final String VALUE_VOLUME_MUTE = "1";
	private static final String VALUE_VOLUME_MIN = "2";
	private static final String VALUE_VOLUME_NORMAL = "3";
	private static final String VALUE_VOLUME_MAX = "4";
	private static final String VALUE_ITEM_COUNT = "1";
	private static final String VALUE_ITEM_EPC = "0";
	
	private static final String RESPONSE_INVENTORY = "R"; 
	
	private Thread processor;
	
	private boolean stopped;
	
	/**
	 * Holds an incomplete reply between handleDataBytes calls. parseMessage replaces it with the
	 * joined text while no carriage return ends it, and resets it to empty once a complete batch
	 * has been handled.
	 */
	private String receivedMessage = "";
	
	public SRRU700Reader(String inetAddress, String identifier) throws ReaderConnectionException {
		super(inetAddress, identifier);
	}

	@Override
	protected void startProcessing() {
		
	}
	
    /**
     * Example: buildMessage(CMD_CONFIG, PARAM_SPEED, VALUE_SPEED_MEDIUM) gives the bytes of >x e 1
     * followed by a carriage return. With no params the frame is only the prefix, the command and
     * the terminator. The bytes use the platform default charset.
     */
    private byte[] buildMessage(String command, String ... params) {
    	StringBuilder sb = new StringBuilder(STX);
    	sb.append(command);
    	for (String param: params) {
    		sb.append(SEPARATOR).append(param);
    	}
    	sb.append(ETX);
    	
    	return sb.toString().getBytes();    	
    }

	@Override
	protected void stopProcessing() {
		// Only sets the flag and sends no command, so an inventory already running on the device
		// goes on until terminateScanning.
		stopped = true;
	}
	
	@Override
	protected boolean initializeScanning() throws IOException, ReaderConnectionException {
		try {
			// The cast requires the base class's connector to be an AndroidBleConnector; any other
			// type fails with ClassCastException.
			AndroidBleConnector connector = (AndroidBleConnector) this.connector;
           	connector.writeData(buildMessage(CMD_CONFIG, PARAM_POWER, String.valueOf(getPower())));
           	// A 200 ms pause follows each frame. The order is power, speed, buzzer, transmission
           	// mode and inventory mode, and the inventory command goes last.
           	Thread.sleep(200);
           	connector.writeData(buildMessage(CMD_CONFIG, PARAM_SPEED, VALUE_SPEED_MEDIUM));
           	Thread.sleep(200);
           	connector.writeData(buildMessage(CMD_CONFIG, PARAM_BUZZER, VALUE_VOLUME_MUTE));
           	Thread.sleep(200);
           	connector.writeData(buildMessage(CMD_CONFIG, PARAM_BLUETOOTH_REALTIME_TRANSMISSION_MODE, VALUE_CONTINUOUS_SCAN_FALSE));
           	Thread.sleep(200);
           	// After the normal-inventory mode value, the mode frame carries the target memory's
           	// bank ID, word offset and word count as hex strings from DatatypeConvertor.
           	connector.writeData(buildMessage(CMD_CONFIG, PARAM_MODE, VALUE_NORMAL_INVENTORY_MODE, DatatypeConvertor.byteToHexString(this.getTargetMemory().getBankID()), 
           			DatatypeConvertor.byteToHexString(this.getTargetMemory().getWordOffset()), DatatypeConvertor.byteToHexString(this.getTargetMemory().getWordCount())));
           	Thread.sleep(200);
           	connector.writeData(buildMessage(CMD_INVENTORY));
           	return true;
		}
		catch (InterruptedException e) {
			// An interrupt during a pause restores the interrupt flag and reports failure. Frames
			// written before it stay sent, and the inventory command is not written.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	@Override
	protected boolean terminateScanning() throws IOException {
		try {
			AndroidBleConnector connector = (AndroidBleConnector) this.connector;
			// The stop command is written as 3 plus a carriage return, without the '>' prefix that
			// buildMessage adds.
			connector.writeData((CMD_STOP + ETX).getBytes());
			Thread.sleep(200);			
			connector.writeData(buildMessage(CMD_CLEAR));
			return true;
		}
		catch (InterruptedException e) {
			// Even when interrupted during the pause, the clear frame is still written before
			// false is returned.
			Thread.currentThread().interrupt();
			((AndroidBleConnector) this.connector).writeData(buildMessage(CMD_CLEAR));
			return false; 
		}
	}
	
	@Override
	protected void handleData(String data) {
		// Not to be used on SRRU700
		// use handleDataBytes instead;
		System.out.println("[SRRU700Reader.handleData] Got data: " + data);
	}

    @Override
    protected void handleDataBytes(byte[] data) {
    	// Decodes with the platform default charset and puts any buffered fragment in front, so a
    	// frame split across BLE packets is rejoined before parsing.
    	String asciiValue = new String(data);
    	parseMessage(receivedMessage + asciiValue);
    }	
    
    private void parseMessage(String data) {
    	// Only text ending in the carriage return is parsed. A batch that ends mid-frame is
    	// buffered whole, including any complete frames before the split, and parsed together
    	// later.
    	if (!data.endsWith(ETX)) {
    		// still in a message transmission
    		receivedMessage = data;
    	}
    	else {
    		// complete data received so far.
    		String [] datas = data.split(STX);
    		for (String dataLine: datas) {
    			dataLine = dataLine.trim();
    			if (!"".equals(dataLine)) {
    				// got the line. inventory lines start with 'R'
    				if (dataLine.startsWith(RESPONSE_INVENTORY)) {
    					// Example: the frame R0804AABBCCDD11223M... gives the payload
    					// 0804AABBCCDD11223, the text between the leading R and the first M.
    					String payload = dataLine.substring(1).split(TAG_SEPARATOR)[0];
    					if (payload.startsWith("0804")) {
    						System.err.println("[handleDataMessage] Tampered tag: " + payload);
    						// For 0804AABBCCDD11223 (17 chars) this keeps characters 4 to 11,
    						// AABBCCDD. It drops the 4-char prefix and the last 5 chars.
    						String tamperEpc = payload.substring(4, payload.length() - 5);
    						for (RfidEventListener listener : listeners) {
    							if (listener.isEnabled()) {
    								listener.handleReaderEvent(ReaderEvent.TAMPERED, tamperEpc);
    							}
    						}
    					}
    					else {
    						// A 0004 prefix is dropped, so 0004AABBCCDD becomes AABBCCDD; other
    						// payloads pass whole. Each enabled listener gets handleData with both
    						// numeric arguments 0.
    						if (payload.startsWith("0004")) {
    							payload = payload.substring(4, payload.length());
    						}
    						System.err.println("[handleDataMessage] Normal tag: " + payload);
    						for (RfidEventListener listener : listeners) {
    							if (listener.isEnabled()) {
    								listener.handleData(payload, 0, 0);
    							}
    						}    						
    					}
    				}
    			}
    		}
    		receivedMessage = "";	// reset message. we have already processed it
    	}
    }

    private void parseOldMessage() {
   		for (RfidEventListener listener : listeners) {
			listener.handleData(receivedMessage.split(TAG_SEPARATOR)[0], 0, 0);
		}    	
   		receivedMessage = "";
    }

    private void handleNewMessage(String newData) {    	
    	String newValue = newData.substring(2);
    	receivedMessage = receivedMessage + newValue;
    }    
    
	@Override
	public Boolean link() throws ReaderConnectionException {
		return null;
	}

	@Override
	public Boolean dislink() throws IOException, ReaderConnectionException {
		return null;
	}

	@Override
	public int getBatteryLevel() throws ReaderConnectionException {
		return 0;
	}

	@Override
	public int writeToTag(String epcValue) throws ReaderConnectionException {
		return 0;
	}

	@Override
	public Boolean readTag(ArrayList<String> tagMasks, ArrayList<Integer>... powerLevels) throws ReaderConnectionException {
		return null;
	}

}
