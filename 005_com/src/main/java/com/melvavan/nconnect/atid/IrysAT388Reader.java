/*
 * Drives an AT388 over a raw Bluetooth serial link using a short text protocol. Each command is
 * framed as "~", the command, its parameters and CRLF. connect opens the streams, sends "rv" and
 * starts a processor thread whose run loop polls the input and hands each chunk to parseMessage.
 * parseMessage buffers chunks until a CRLF ending, splits on "~" and turns "eT" inventory tokens
 * and "Af"/"As" scan events into listener calls. initializeScanning sends the configuration
 * sequence and then "af". terminateScanning sends "as" and sets stopped, which ends the processor
 * loop until the next connect.
 */
package com.melvavan.nconnect.atid;

import com.melvavan.nconnect.MemoryBank;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;
import com.melvavan.nconnect.bluetooth.BluetoothRfidReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.StringTokenizer;

public class IrysAT388Reader extends BluetoothRfidReader implements Runnable {
	/**
	 * Constants
	 */	
	private static final String STX = "~";
	/**
	 * Ends each outgoing frame, and marks the point at which the buffered input is treated as
	 * complete.
	 */
	private static final String ETX = "\r\n";
	private static final String SEPARATOR = "";
	private static final String TAG_SEPARATOR = "\r\n";	
	private static final String CMD_CONNECT = "rv";
	private static final String CMD_INVENTORY = "af";
	private static final String CMD_STOP = "as";
	private static final String CMD_BATTERY_LEVEL = "r2";
	private static final String CMD_SET_POWER = "wp";
	private static final String CMD_SET_CONTINUOUS_MODE = "wc1";
	private static final String CMD_RESET_INVENTORY_RSSI = "w80";
	private static final String CMD_SET_SESSION = "ws";
	private static final String CMD_SET_TARGET_A = "wf0";
	private static final String CMD_SET_Q_5 = "wq5";
	private static final String CMD_SET_INVENTORY_TIME = "w2";
	private static final String CMD_SET_IDLE_TIME = "w0";
	/**
	 * The EVENT_ prefixes are matched against tokens after the input has been split on STX.
	 */
	private static final String EVENT_INVENTORY = "eT";
	private static final String EVENT_POWER_CHANGE = "eP";
	private static final String EVENT_START_SCAN = "Af";
	private static final String EVENT_STOP_SCAN = "As";
	private static final String RESPONSE_BATTERY_LEVEL = "R2";	
	/**
	 ** Debugging
	 **/
	protected static final String TAG = "[AtidAT388Reader] ";
	
	/**
	 * instance variables
	 */
	private Boolean connected;
	private String hostname;

	private boolean scanning;
	private boolean connectionInitialized = false;
	private MemoryBank targetMemoryBank = MemoryBank.EPC;
	private int batteryLevel = -1;
	private int session = 1;
	private int inventoryTime = 350;
	private int idleTime = 25;
	private InputStream in;
	private OutputStream out;
	/**
	 * Input accumulated across chunks until it ends with ETX, then handed off and reset.
	 */
	private String receivedMessage = "";
	private Queue<Byte> messageQueue = new LinkedList<Byte>();	
	/**
	 * Volatile because connect, stopProcessing and terminateScanning write it from other threads
	 * while the processor loop reads it.
	 */
	private volatile boolean stopped;
	private Thread processor;
		/**
	 * Constructors
	 */

	public IrysAT388Reader(String deviceAddress, String platformName) throws ReaderConnectionException {
		super(deviceAddress, platformName);
	}

	/**
	 * Methods overridden from the {@link BluetoothRfidReader}
	 */
	@Override
	protected void startProcessing(){
		// Resets stopped before starting, otherwise a loop stopped earlier would exit at once.
		// Each call creates a new thread named after the reader identifier.
		stopped = false;
		processor = new Thread(IrysAT388Reader.this, getIdentifier() + "-processor");
		processor.start();
	}
	
	@Override
	protected void stopProcessing(){
		// The run loop exits on its next check. Pending bytes are then drained and discarded.
		stopped = true;
		try {
			clearStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Boolean connect() throws ReaderConnectionException {
		// Returns early only when connected with a live, unstopped processor. After
		// terminateScanning sets stopped, the next call therefore reopens the link and starts a
		// fresh processor.
		if (Boolean.TRUE.equals(isConnected()) && !stopped && processor != null && processor.isAlive()) return isConnected();
		super.connect();
		try {
			in = new BufferedInputStream(getSerialInputStream(), 1024 * 1024);
			out = getSerialOutputStream();

			// Stale bytes are drained before "rv" is sent, and the 500 ms pause comes before the
			// processor starts reading.
			clearStream(in);
			out.write(buildMessage(CMD_CONNECT));
			Thread.sleep(500);
			startProcessing();

			setConnected(true);
		} catch (IOException e) {
			try {
				super.disconnect();
			} catch (IOException e1) {}
			throw new ReaderConnectionException("Unable to connect to reader '" + getHostName() + "': " + e.getMessage());
		} catch (InterruptedException e1) {}			
		return isConnected();
	}

	/**
	 * Reads one byte at a time while bytes are available and returns them. Callers in this class
	 * discard the result.
	 */
	private byte[] clearStream(InputStream in) throws IOException {
		ByteArrayOutputStream messageBytes = new ByteArrayOutputStream();
		while (in.available() > 0){
			messageBytes.write((byte) in.read());
		}
		return messageBytes.toByteArray();
	}	

	@Override
	protected boolean initializeScanning() throws IOException, ReaderConnectionException {
		// Start inventory with required configuration parameters.
		try{				
			
			// Returns true at once if already scanning. Otherwise connect runs, which may restart
			// the processor thread.
			if(isScanning()) return true;

			if(this.connect()){	
				//wc - set reader in continuous mode
				out.write(buildMessage(CMD_SET_CONTINUOUS_MODE));

				//w8 - Reset inventory RSSI
				out.write(buildMessage(CMD_RESET_INVENTORY_RSSI));

				//ws - Set session
				out.write(buildMessage(CMD_SET_SESSION, String.valueOf(getSession().getSessionID())));

				//wf - Set flag A
				out.write(buildMessage(CMD_SET_TARGET_A));

				//wq - Set Q to 5
				out.write(buildMessage(CMD_SET_Q_5));

				//w2 - Inventory time
				out.write(buildMessage(CMD_SET_INVENTORY_TIME, String.valueOf(inventoryTime)));

				//w0 - Idle time
				out.write(buildMessage(CMD_SET_IDLE_TIME, String.valueOf(idleTime)));

				//af - Start inventory
				out.write(buildMessage(CMD_INVENTORY));
				// Pauses 500 ms after "af" before the scanning flag is set, so inventory tokens
				// that arrive sooner are ignored by parseMessage.
				Thread.sleep(500);
				setScanning(true);
			}
			else{
				setScanning(false);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			throw new ReaderConnectionException(e);
		}

		return isScanning();	
	}
	
	@Override
	protected boolean terminateScanning() throws IOException {
		try{
			// Sends nothing and reports success when not connected or not scanning.
			if(!isConnected() || !isScanning()) return true;
			out.write(buildMessage(CMD_STOP));
			Thread.sleep(200);
			setScanning(false);
			// Ends the processor loop, so inventory tokens stop being parsed until a later connect
			// restarts it.
			stopped = true;
			return true;
		}
		catch(Exception e){
			return false;
		}
	}	
	
	public void run() {
		try {						
			// readMessageFromStream returns an empty array when nothing is waiting, so the loop
			// polls again without sleeping. An IOException or interrupt ends the thread silently.
			while (!stopped) {
				byte[] messageBytes = readMessageFromStream();
				if (messageBytes.length>0) {
					parseMessage(messageBytes);
				}

			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
	}	
	
	/**
	 * Drains everything currently available in chunks of the available size. A frame can be split
	 * across calls, which is why parseMessage buffers.
	 */
	private synchronized byte[] readMessageFromStream() throws IOException {
		ByteArrayOutputStream messageBytes = new ByteArrayOutputStream();
		while (in.available() > 0) {			
			byte[] bytesToRead = new byte[in.available()];
			in.read(bytesToRead);			
			messageBytes.write(bytesToRead);
		}
		messageBytes.flush();
		return messageBytes.toByteArray();
	}

	private void parseMessage(final byte[] messageBytes) throws InterruptedException {
		// The Runnable is invoked with run(), not start(), so each chunk is parsed on the
		// processor thread in arrival order.
		new Thread(new Runnable() {
			public void run() {
				String currentMessage = new String (messageBytes);
				
				synchronized (receivedMessage) {
					receivedMessage += currentMessage;
				}
				
				// A chunk ending mid-frame stays buffered until a later chunk completes it with
				// CRLF.
				if (receivedMessage.endsWith(ETX)) {
					String messageToProcess = null;
					synchronized (receivedMessage) {
						messageToProcess = new String(receivedMessage);
						receivedMessage = "";
					}
					
					System.out.println(messageToProcess);					

					// Splits on "~", so "~eT…\r\n~Af\r\n" gives the tokens "eT…" and "Af" once
					// each is trimmed.
					StringTokenizer tokenizer = new StringTokenizer(messageToProcess, STX);
					while (tokenizer.hasMoreTokens()) {
						String token = tokenizer.nextToken().trim();		
						if(!"".equals(token) && isScanning() && token.startsWith(EVENT_INVENTORY)){
							if(token.length() > 2){
								token = token.substring(2);
							}
							
							System.err.println("Token length: " + token.length());
							
							// Accept only the expected token lengths
							int tokenLength = token.length();
							// After "eT" is removed the payload must be 20 to 40 characters in
							// steps of 4. A 28-character payload yields a 24-character epc once
							// its first four characters are skipped.
							if(tokenLength != 20 
									&& tokenLength != 24 
									&& tokenLength != 28
									&& tokenLength != 32 
									&& tokenLength != 36 
									&& tokenLength != 40) continue;							
							
							// Skip the 4-character prefix
							String epc = token.substring(4);	
							
							if(epc.length() > 1){
								broadcastScanData(epc);
							}
						}
						
						else if (!"".equals(token) && token.startsWith("~" + RESPONSE_BATTERY_LEVEL)) {
							if(token.length() > 2){
							}
						}							
						else if(!"".equals(token) && token.startsWith(EVENT_START_SCAN)){
							for (RfidEventListener listener : listeners) {
								listener.handleReaderEvent(ReaderEvent.START_SCAN);
							}
						}	
						else if(!"".equals(token) && token.startsWith(EVENT_STOP_SCAN)){
							for (RfidEventListener listener : listeners) {
								listener.handleReaderEvent(ReaderEvent.STOP_SCAN);
							}
						}
					}
				}
			}
		}).run();
	}
	
	/**
	 * Each tag is dispatched on its own new thread, so listener calls for successive tags can run
	 * at the same time and finish out of order. Disabled listeners are skipped.
	 */
	private void broadcastScanData(final String epc){
		new Thread(new Runnable() {
			String tagID = epc;
			public void run() {
				if (tagID.startsWith("0804")) {
					//EPC has been tampered. Remove the prefix and the trailing characters.
					tagID = tagID.substring(4, tagID.length() - 5);

					for (RfidEventListener listener : listeners) {
						if(!listener.isEnabled()) continue;
						listener.handleReaderEvent(ReaderEvent.TAMPERED, tagID);	
					}
				} else {
					if (tagID.startsWith("0004")) {
						tagID = tagID.substring(4, tagID.length());
					}
										
					for (RfidEventListener listener : listeners) {
						if(!listener.isEnabled()) continue;
						// RSSI is always reported as 0 on this link.
						listener.handleData(tagID, 0, 0);
					} 
				}
			}
		}).start();
	
	}

	@Override
	public int getBatteryLevel() throws ReaderConnectionException {
		return 0;
	}	
	
	@Override
	public void setPower(double power) {
		// Truncates the value, then clamps it to 3..30: 27.9 becomes 27, 35 becomes 30 and 1
		// becomes 3. The base class stores this unscaled value, while the reader receives "wp"
		// with 270.
		int setPower = (int)power;
		try {			
			if(setPower > 30){
				setPower = 30;
			}
			if(setPower < 3){
				setPower = 3;
			}
			
			super.setPower(setPower);
			// connect may restart the processor. The 500 ms pause follows the power command.
			if(this.connect()){				
				out.write(buildMessage(CMD_SET_POWER, String.valueOf(setPower * 10)));	
				Thread.sleep(500);
			}	
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/* 
	 * Methods overridden from AbstractRfidReader
	*/
	
	@Override
	public Boolean link() throws ReaderConnectionException {
		return null;
	}

	@Override
	public Boolean dislink() throws IOException, ReaderConnectionException {
		return null;
	}

	@Override
	public int writeToTag(String data) throws ReaderConnectionException {
		return 0;
	}

	@Override
	public Boolean readTag(ArrayList<String> gettags,
			ArrayList<Integer>... writetags) throws ReaderConnectionException {
		return null;
	}	
	
	@Override
	protected boolean terminateSearching() throws IOException {
		return false;
	}
	
	@Override
	protected void startReadingTag(ArrayList<String> tags)
			throws ReaderConnectionException {
		
	}

	/**
	 * 
	 * @param command - Command to be sent.
	 * @param data - Any data to be appended with the command.
	 * 
	 */
	private byte[] buildMessage(String command, String... data) {
		// Frames a command as STX, the command, SEPARATOR plus each parameter, then ETX, and
		// encodes it with the platform default charset.
		StringBuffer messageToSend = new StringBuffer();
		messageToSend.append(STX + command);

		for(String param : data){
			messageToSend.append(SEPARATOR + param);
		}

		messageToSend.append(ETX);
		String finalCommand = messageToSend.toString();
		return finalCommand.getBytes();
	}	
	
}
