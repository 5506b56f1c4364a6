/*
 * Drives a Bluetooth RFID reader over a text protocol of comma-separated commands, each ending in
 * a carriage return and written to the serial output stream. connect opens the interface, enables
 * inventory reports, checks the reply, silences the buzzer and then starts a processor thread
 * whose run loop reads carriage-return-terminated messages and routes them to access-reply,
 * tag-data or command handlers that notify the shared listeners, mostly on fresh threads. Trigger
 * messages start and stop scanning, and two quick trigger releases during a search move to the
 * next tag in the search list by sending a select mask and a memory read. The stopped, connected
 * and reconnect flags and the in/out streams are shared between caller threads and the processor
 * thread, and connect must have set up the streams before any method writes to out.
 */
package com.melvavan.nconnect.bluetooth.irys;

import com.melvavan.nconnect.MemoryBank;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;
import com.melvavan.nconnect.bluetooth.BluetoothRfidReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class IrysBluetoothRfidReader extends BluetoothRfidReader implements
		Runnable {

	/**
	 * Incoming messages are lowercased before this marker is searched for; handleAccessResponseMsg
	 * splits on it, and writeToTag looks for it after "ok".
	 */
	private static final String ACCESS_RESPONSE_FORMAT = ",e=";
	private static final String ACCESS_ERROR_FORMAT = "err";

	/**
	 * Terminates every outgoing command; readMsgFromStream likewise treats byte 13 as the end of
	 * an incoming message.
	 */
	protected static final String MESSAGE_TERMINATOR = "\r";
	protected static final String MESSAGE_SEPARATOR = ",";

	private static final String INVENTORY_Q = "5";
	private static final String INVENTORY_TARGET = "0";

	private static final String ACCESS_PWD = "0"; // akses password

	/**
	 * These four values fill fixed fields of the write command that writeToTag builds, in the
	 * order appended there.
	 */
	private static final int WRITE_OFFSET = 2;
	private static final int WRITE_END_FLAG = 1;
	private static final int APPLY_ACCESS_MASK = 0;
	private static final int WRITE_TIMEOUT = 5000;

	private static final int NO_MASK = 0;
	private static final int NO_TIMEOUT = 0;
	
	/**
	 * Eight bare terminators written first by connect to open the interface.
	 */
	private static final byte[] OPEN_INTERFACE_MSG = ("\r\r\r\r\r\r\r\r")
			.getBytes();

	/**
	 * Enables inventory reporting; connect treats a reply longer than one character to this as
	 * proof the reader is ready.
	 */
	private static final byte[] INVENTORY_REPORT_MSG = ("Ireport,"
			+ INVENTORY_TARGET + "," + NO_MASK + MESSAGE_TERMINATOR).getBytes();

	/**
	 * Expands to "I,0,0,0\r".
	 */
	private static final byte[] INVENTORY_START_MSG = ("I" + MESSAGE_SEPARATOR
			+ INVENTORY_TARGET + MESSAGE_SEPARATOR + NO_MASK
			+ MESSAGE_SEPARATOR + INVENTORY_TARGET + MESSAGE_TERMINATOR)
			.getBytes();

	private static final byte[] INVENTORY_STOP_MSG = ("s" + MESSAGE_TERMINATOR)
			.getBytes();

	private static final byte[] READ_START_MSG = ("r,8,1,2,0,0,0,0").getBytes();

	private static final byte[] CLOSE_INTERFACE_MSG = ("bye" + MESSAGE_TERMINATOR)
			.getBytes();

	/**
	 * Expands to "Br.vol,2,0\r"; BEEP_OFF_MSG below expands to "Br.vol,0,0\r", so both have the
	 * same length.
	 */
	private static final byte[] BEEP_ON_MSG = ("Br.vol," + 2 + ","
			+ NO_TIMEOUT + MESSAGE_TERMINATOR).getBytes();

	private static final byte[] BEEP_OFF_MSG = ("Br.vol," + 0 + ","
			+ NO_TIMEOUT + MESSAGE_TERMINATOR).getBytes();

	/**
	 * Expands to "Br.autooff,0,0\r" and is sent once during connect.
	 */
	private static final byte[] AUTO_POWER_OFF_DELAY_MSG = ("Br.autooff,"
			+ 0 + MESSAGE_SEPARATOR + NO_TIMEOUT + MESSAGE_TERMINATOR)
			.getBytes();

	private static final byte[] GET_BATTERY_LIFE = ("Br.batt," + NO_TIMEOUT + MESSAGE_TERMINATOR)
			.getBytes();
	
	private static final byte[] REPORT_BATTERY_LIFE = ("Br.reportbatt," + 1 + MESSAGE_TERMINATOR)
			.getBytes();

	private static final String SET_INVENTORY_PARAM = "iparam";
	protected static final String SET_TX_CYCLE_MSG = "Txc,";

	private static final String SET_POWER_MSG = "Txp";
	private static final String READ_TAG_MEMORY_MSG = "R";
	private static final String SELECT_MASK_MSG = "M";
	private static final String WRITE_TAG = "W,8";

	private static final String OK_RESPONSE_MSG = "$>ok";

	/**
	 * handleCommandMsg matches these with contains on a lowercased message, so they only match
	 * while they stay lowercase.
	 */
	private static final String TRIGGER_ON_MSG = "$trigger=1";
	private static final String TRIGGER_OFF_MSG = "$trigger=0";

	private static final String DEVICE_ONLINE_MSG = "$online=1";
	private static final String DEVICE_OFFLINE_MSG = "$online=0";

	private static final String POWER_ON_MSG = "$pwr=1";
	private static final String POWER_OFF_MSG = "$pwr=0";

	private static final int ACCESS_PASSWORD = 0;
	private static final int MULTI_TAG_READ = 0;


	/**
	 * Runs this object's run loop; replaced by a new thread on every startProcessing call.
	 */
	private Thread processor;
	private Thread connectionReinitiator;
	/**
	 * Volatile so the processor loop sees a stopProcessing call made from another thread.
	 */
	private volatile boolean stopped; 
	
	/**
	 * Set true when a trigger release ends scanning and false on offline, power-off or disconnect;
	 * ConnectionReinitiator reads it to choose between connect and disconnect.
	 */
	private boolean reconnect = false;
	private boolean connected = false;
	private boolean deviceLinked = false;

	private java.io.InputStream in;
	private OutputStream out;

	/**
	 * Copy of the list given to startReadingTag; currentSearchIndex wraps to 0 in
	 * handleNextSearch.
	 */
	private ArrayList<String> currentSearchList;
	private int currentSearchIndex;

	/**
	 * Time of the previous trigger release during a search; two releases within 1000 ms advance
	 * the search.
	 */
	private long lastClickTime;
	
	public IrysBluetoothRfidReader(String logicalName, String physicalName)
			throws ReaderConnectionException {
		super(logicalName, physicalName);

	}
	

	/**
	 * Clears stopped and starts new threads each call; connect calls it on every successful
	 * connection, and link only calls it again when the processor is missing or dead.
	 */
	@Override
	protected void startProcessing() {
		stopped = false;
		
		processor = new Thread(this, this.getIdentifier() + "-processor");
		
		connectionReinitiator = new Thread(this.getIdentifier() + "-reInitiator");
		
		processor.start();
		connectionReinitiator.start();
	}

	
	/**
	 * Only raises the flag: the processor leaves its loop after its current blocking read returns,
	 * and run then calls abortReading.
	 */
	@Override
	protected void stopProcessing() {
		stopped = true;
	}

		
	/**
	 * Returns at once if already scanning, otherwise connects if needed, sends power and duty
	 * cycle, then starts either an inventory or a memory read; I/O or interrupt failures clear the
	 * scanning flag and are rethrown wrapped.
	 */
	@Override
	protected boolean initializeScanning() throws ReaderConnectionException, IOException {
		if (isScanning()) 
			return true;
		
		// Pastikan dalem keadaan connect ke receiveran
			
		if (!connected){
			connect();
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) { }
		}
		
		// Re-start scanning
				try {					
					// The stored power is the shifted value from setPower, so setPower(27) stores
					// -3 and the command sent is "Txp,-3\r".
					System.out.println("[R900] Setting power to device: "+super.getPower());
					
					final byte[] SET_TX_POWER_MSG = 
							(SET_POWER_MSG + MESSAGE_SEPARATOR + (int) super.getPower() + MESSAGE_TERMINATOR)
							.getBytes();
					
					out.write(SET_TX_POWER_MSG, 0, SET_TX_POWER_MSG.length);
					Thread.sleep(100);
					
					final byte[] SET_TX_STATE_MSG = getDutyCycleBytes();				
					out.write(SET_TX_STATE_MSG, 0, SET_TX_STATE_MSG.length);
					Thread.sleep(100);
					
					// Any bank other than EPC is read with a memory read command instead of the
					// inventory, so no inventory parameters are sent.
					if (getTargetMemory() != MemoryBank.EPC)
						startReadingFromOtherMemory();
					else {
						// Kirim ke RFID ID targetnya
						final byte[] INVENTORY_PARAM_MSG = (SET_INVENTORY_PARAM + MESSAGE_SEPARATOR 
								+ getSession().getSessionID() + MESSAGE_SEPARATOR + INVENTORY_Q
								 + MESSAGE_SEPARATOR + INVENTORY_TARGET + MESSAGE_TERMINATOR)
								.getBytes();					 
						out.write(INVENTORY_PARAM_MSG, 0, INVENTORY_PARAM_MSG.length);			
						
						// Start Scanning
						out.write(INVENTORY_START_MSG, 0,
								INVENTORY_START_MSG.length);
					}
					
					Thread.sleep(100);
					
					// Scanning is marked only after all commands were written; no reply from the
					// reader is checked here.
					setScanning(true);
										
					return isScanning();					

				} catch (IOException e) {
					setScanning(false);
					e.printStackTrace();
					throw new ReaderConnectionException(e);														
				} catch (InterruptedException e) {
					setScanning(false);					
					throw new ReaderConnectionException(e);					
				}							
	}

	/**
	 * For scan speed s it builds "Txc,2s,200-2s\r", so the two fields always sum to 200; for
	 * example speed 40 gives "Txc,80,120\r", and a speed above 100 makes the second field
	 * negative.
	 */
	protected byte[] getDutyCycleBytes() {
		int powerState = getScanSpeed();
		return (SET_TX_CYCLE_MSG + powerState*2 + MESSAGE_SEPARATOR
				+ (200-(powerState*2)) + MESSAGE_TERMINATOR).getBytes();
	}

	
	/**
	 * Builds "R,words,bank,offset,0,0,0,0\r" from the target memory, for example
	 * "R,6,2,0,0,0,0,0\r" for six words of bank 2 at offset 0.
	 */
	private void startReadingFromOtherMemory() throws IOException {
		StringBuffer bufferTR = new StringBuffer(READ_TAG_MEMORY_MSG);
		bufferTR.append(MESSAGE_SEPARATOR);
		bufferTR.append(this.getTargetMemory().getWordCount());
		bufferTR.append(MESSAGE_SEPARATOR);
		bufferTR.append(this.getTargetMemory().getBankID());
		bufferTR.append(MESSAGE_SEPARATOR);
		bufferTR.append(this.getTargetMemory().getWordOffset());
		// filter, pwd, multReadBit, tmout
		bufferTR.append(MESSAGE_SEPARATOR);
		bufferTR.append(ACCESS_PWD);
		bufferTR.append(MESSAGE_SEPARATOR);
		bufferTR.append(ACCESS_PWD);
		bufferTR.append(MESSAGE_SEPARATOR);
		// multiReadBit
		bufferTR.append(MULTI_TAG_READ);
		bufferTR.append(MESSAGE_SEPARATOR);
		// tmout
		bufferTR.append(NO_TIMEOUT);
		bufferTR.append(MESSAGE_TERMINATOR);
		out.write(bufferTR.toString().getBytes());		
	}

	/**
	 * Nothing arriving within the roughly 500 ms polling window gives an empty reply, which counts
	 * as failure.
	 */
	private Boolean isCommandSuccessfull() throws IOException {
		byte[] response = readResponseFromStream(in);
		// Any response longer than one character counts as success
		return (new String(response).length() > 1);		
	}
	
	/**
	 * Polls available() up to five times 100 ms apart; once any byte arrives it drains only what
	 * is available at that moment and stops, leaving later bytes in the stream, and it returns an
	 * empty array if nothing came.
	 */
	private byte[] readResponseFromStream(InputStream in) throws IOException{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int count = 0;
		while (count++<5) {
			if (in.available()>0) {
				os.write((byte) in.read());
				while (in.available()>0) 
					os.write((byte) in.read());
					
				break;
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) { }			
		}		
		return os.toByteArray();		
	}

	/**
	 * Never blocks: returns only bytes already buffered, so callers use it both to discard stale
	 * data and, after a fixed sleep, to collect a reply.
	 */
	private byte[] clearStream(InputStream in)throws IOException{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		while (in.available()>0) 
			os.write((byte) in.read());
			
		return os.toByteArray();		
	}
	
	/**
	 * Sends stop and clears the flag without waiting; the reader's reply is consumed by the
	 * processor loop.
	 */
	@Override
	protected boolean terminateScanning() throws IOException { 
		System.out.println("Terminating scanning for: "+getHostName());
		out.write(INVENTORY_STOP_MSG, 0, INVENTORY_STOP_MSG.length);		
		setScanning(false);		
		return true;
	}
	
	
	
	/**
	 * Handles one message per iteration until stopped; a stream failure ends the thread, and
	 * listeners hear of it only if stopping was not requested.
	 */
	@Override
	public void run() {
		try {
			while (!stopped)
				this.readAndBroadcastInventoryResponseMsg(in);	
			
			abortReading();						
		} catch (IOException e1) {			
			if (!stopped)
				for (RfidEventListener l : listeners)
					l.handleError("Reader at host: '" + getIdentifier() + "' stopped reading: " + e1.getMessage());
		} catch (ReaderConnectionException e) {			
			if (!stopped)
				for (RfidEventListener l : listeners)
					l.handleError("Reader at host: '" + getIdentifier() + "' stopped reading: " + e.getMessage());
		}
	}
	
	
	/**
	 * Sends stop, waits 500 ms, and repeats the stop if the drained reply lacks "end"; any I/O or
	 * interrupt error is ignored.
	 */
	private void abortReading() {
		try {
			out.write(INVENTORY_STOP_MSG, 0, INVENTORY_STOP_MSG.length);
			Thread.sleep(500);
			String s = new String(clearStream(in));
			if (!s.contains("end"))
				out.write(INVENTORY_STOP_MSG, 0, INVENTORY_STOP_MSG.length);
			
			setScanning(false);
			clearStream(in);
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
	}


	/**
	 * Read AND BROADCAST the tag code from the input stream. Be careful: the
	 * broadcast code may exit access (if it does this the method may throw an
	 * IOException anyway).
	 * 
	 * @throws IOException
	 * @throws ReaderConnectionException 
	 */
	private void readAndBroadcastInventoryResponseMsg(InputStream in)
			throws IOException, ReaderConnectionException {
		byte[] byteArray = this.readMsgFromStream(in);
		// Lowercasing lets the command constants and the markers below match whatever case the
		// reader sends.
		String s = new String(byteArray).toLowerCase();

		// For example "$trigger=1\r" contains "$" and goes to handleCommandMsg, while a long
		// odd-length message with none of the listed words is treated as tag data.
		if (s.contains(ACCESS_RESPONSE_FORMAT))
			this.handleAccessResponseMsg(s);

		// Else if is a tag msg
		else if (!s.contains("$") && !s.contains("ok") && !s.contains("end") && !s.contains("error") && !s.contains("connect") && isValidMessageLength(s.length()))
			this.handleDataMsg(s);

		else
			handleCommandMsg(s);
	}
	
	
	/**
	 * The length includes the trailing carriage return; 37 passes, while 36 or 9 go to
	 * handleCommandMsg.
	 */
	protected boolean isValidMessageLength (int messageLength) {
		return messageLength>10 && messageLength%2 == 1;
	}

	
	/**
	 * Replaces the marker with a colon and keeps the text after the first colon, then drops four
	 * leading and five trailing characters; that text must hold at least nine characters or
	 * substring throws.
	 */
	private void handleAccessResponseMsg(String s) {
		String s1 = s.replace(ACCESS_RESPONSE_FORMAT, ":");
		String[] splitted = s1.split(":");
		String s2 = splitted[1]; // 0080 2347575367434343434 - ok

		// Get the tag only
		final String tag = s2.substring(4, s2.length() - 5);				

		// Broadcast response
		synchronized (listeners) {
			// Listeners are called on a new thread so the processor can keep reading; the lock
			// only covers starting that thread, not the loop over listeners.
			new Thread(new Runnable() {				
				@Override
				public void run() {					
					for (RfidEventListener l : listeners)
						if (l.isEnabled())
							l.handleData(tag, 0, 0);						
				}
			}).start();
		}
	}
	

	/**
	 * Blocks until byte 13 arrives and returns the message including it, with no length limit; end
	 * of stream at any point throws, which ends the run loop.
	 */
	private byte[] readMsgFromStream(InputStream in) throws IOException {	
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		int r = in.read();
		if (r == -1)
			throw new IOException("End of stream");
		byte b = (byte) r;
		out.write(b);
		
		// Continue the loop as long it does not get '\r'erminator
		while (b!=13) {
			int rn = in.read();
			if (rn == -1)
				throw new IOException("End of stream");
			byte n = (byte) rn;
			out.write(n);
			b = n;		
		}
			
		return out.toByteArray();
	}

	
	/**
	 * Drops four leading and five trailing characters; for a 37-character message the middle 28
	 * remain, and if they are "0004" plus 24 characters the 24-character tag is broadcast.
	 */
	protected void handleDataMsg (String s) throws IOException {
		// Strip the header and the trailing characters from the string
		String str = s.substring(4, s.length() - 5);	
		
		// Before broadcasting this string, try to see if it is coming from a tampered tag
		synchronized (listeners) {
			// Tampered tags start with a 0804 tag value
			if (str.startsWith("0804")){ 
				final String tag = str.substring(4, str.length());
				new Thread(new Runnable() {					
					@Override
					public void run() {
						for (RfidEventListener l : listeners)
							if (l.isEnabled())
								l.handleReaderEvent(ReaderEvent.TAMPERED, tag);						
					}
				}).start();				
			}
			else { 
				// Normal tag: truncate the header figures
				if (str.startsWith("0004"))
					str = str.substring(4, str.length());								
				
				// Broadcast tag response
				final String data = str;
					new Thread(new Runnable() {					
						@Override
						public void run() {
							for (RfidEventListener l : listeners)
								if (l.isEnabled())
									l.handleData(data, 0 , 0);						
						}
					}).start();					
			}								 	 			
		}									
	}
		
	
	/**
	 * Handles trigger release, trigger pull, then offline or power-off as exclusive cases, then
	 * checks for a double release during a search, and finally rebroadcasts the trigger event.
	 */
	private void handleCommandMsg(String s) throws ReaderConnectionException {
						
		// User releases the trigger
		if (s.contains(TRIGGER_OFF_MSG)) {
			// Handle terminate scanning
			if (this.isScanning())
				try {
					// If scanning is terminated, reconnect
					reconnect = true;			
					terminateScanning();
				} 
				catch (IOException e) { 
					throw new ReaderConnectionException ("Got exception in handleCommand: "+e.getMessage());
				}									
		}	
		// User pulls the trigger
		else if (s.contains(TRIGGER_ON_MSG)){
			try {
				// initializeScanning returns early when scanning is already on, so a repeated
				// trigger message does not resend the start commands.
				this.initializeScanning();
			} catch (IOException e) {
				throw new ReaderConnectionException ("Got exception when initializing push to scan: "+e.getMessage());
			}
		}

		// If the reader is either off or goes out of range
		else if (s.contains(DEVICE_OFFLINE_MSG) || s.contains(POWER_OFF_MSG)) {
			reconnect = false;
			this.stopScan();			
			// Clearing connected makes the next initializeScanning call connect again before
			// scanning.
			connected = false;
			
			for (RfidEventListener l : listeners)
				if (l.isEnabled())
					l.handleError("Reader at host: '" + getIdentifier()
							+ "' is either switched off or has gone out of range.");
		}		
		
		
		// SEARCH goes like this:
		// While searching, user presses the trigger twice within 1000ms
		if (s.contains(TRIGGER_OFF_MSG) && isSearching) {			
			// Releases at 10000 and 10700 ms give a delta of 700, so the search advances;
			// lastClickTime is then reset to 0, so a third quick release starts a new pair instead
			// of chaining.
			long clickTime = System.currentTimeMillis();
			
			long delta = clickTime-lastClickTime;
			lastClickTime = clickTime;
		
			if (delta<=1000) {
				lastClickTime = 0;				
				handleNextSearch();
			}	
		}
		

		// Broadcast the trigger event
		if (s.contains(TRIGGER_OFF_MSG)) {
			for (RfidEventListener l : listeners)
				if (l.isEnabled())
					l.handleReaderEvent(ReaderEvent.TRIGGER_OFF);
		} else if (s.contains(TRIGGER_ON_MSG)) {
			for (RfidEventListener l : listeners)
				if (l.isEnabled())
					l.handleReaderEvent(ReaderEvent.TRIGGER_ON);
		}

	}

	
	/**
	 * Stops the inventory, waits 500 ms, then advances the index, wrapping from the last entry to
	 * 0, so with three tags index 2 goes back to 0; any exception, including from an empty list,
	 * is reported to listeners instead of thrown.
	 */
	private void handleNextSearch () {
		try {
			out.write(INVENTORY_STOP_MSG, 0, INVENTORY_STOP_MSG.length);
			Thread.sleep(500);
			
			currentSearchIndex++;
			if (currentSearchIndex>=currentSearchList.size())
				currentSearchIndex=0;
			
			searchNextTag(currentSearchList.get(currentSearchIndex));
			
			for (RfidEventListener l : listeners)
				l.handleReaderEvent(ReaderEvent.SEARCH, currentSearchList.get(currentSearchIndex));					
		}
		catch (Exception e) {
			for (RfidEventListener l : listeners)
				l.handleError("Error in search: "+e.getMessage());					
		}
	}
	

	/**
	 * Every step writes a command and then sleeps; if the report reply check fails, the underlying
	 * link is closed and the call throws, and an interrupt is swallowed so the method returns the
	 * current connected value.
	 */
	@Override
	public Boolean connect() throws ReaderConnectionException {
		// Connect to the reader
		try {
			super.connect();

			System.err.println("Inside connect");
			
			in = getSerialInputStream();
			out = getSerialOutputStream();
			
			// Drops stale bytes so isCommandSuccessfull sees only the reply to the report command.
			clearStream(in);
			
			// Open the interface
			out.write(OPEN_INTERFACE_MSG, 0, OPEN_INTERFACE_MSG.length);
			Thread.sleep(100);

			// Enables the Inventory Report
			out.write(INVENTORY_REPORT_MSG, 0, INVENTORY_REPORT_MSG.length);
			Thread.sleep(100);			

			// Check if the report is ready, abort otherwise
			if (!isCommandSuccessfull()) {
				super.disconnect();
				throw new ReaderConnectionException(
						"Unable to start scanning.");
			}
			else { 
				// Turn Buzzer Off
				out.write(BEEP_OFF_MSG, 0, BEEP_OFF_MSG.length);
				Thread.sleep(100);			
			}
			Thread.sleep(100);

			// Set switch-off delay
			out.write(AUTO_POWER_OFF_DELAY_MSG, 0,
					AUTO_POWER_OFF_DELAY_MSG.length);
			Thread.sleep(100);
			
			connected = true;
			// The processor starts only after the reply check, so until then the calling thread is
			// the only reader of the input stream.
			startProcessing();
			for (RfidEventListener l : listeners)
				l.handleReaderEvent(ReaderEvent.CONNECTED, getHostName());
			
		} catch (IOException e) {
			try {
				super.disconnect();	
			} catch (IOException e1) { }
		  
			throw new ReaderConnectionException("Unable to connect to reader '" + getHostName() + "': " + e.getMessage());
		} catch (InterruptedException e) { } 
		
		return connected;
	}

	
	/**
	 * Waits one second, stops the scan if processing was still on, then sends the close command;
	 * the base link is closed and DISCONNECTED is sent even if that write fails, and the result is
	 * always true.
	 */
	@Override
	public java.lang.Boolean disconnect() throws ReaderConnectionException {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) { }
		  
		if (!stopped){
			reconnect = false;
			this.stopScan();
		}		
		
		stopProcessing();		
		
		reconnect = false;
		connected = false;
		
		try {
			out.write(CLOSE_INTERFACE_MSG, 0, CLOSE_INTERFACE_MSG.length);
			clearStream(in);
			
		} catch (Exception e) { 
			e.printStackTrace();
		}
		finally{
			try {
				System.err.println("Calling super.disconnect");
				super.disconnect();
								
				for (RfidEventListener l : listeners)
					l.handleReaderEvent(ReaderEvent.DISCONNECTED, getHostName());			
				
			} catch (IOException e1) { }
		}

		return true;
	}
	

	/**
	 * Stores the value shifted down by 30: 27 becomes -3 and 0 becomes -30, anything above 30
	 * becomes 0, and negative values stay as given.
	 */
	@Override
	public void setPower(double power) {
		int powerLevel = (int) power;
		
		if (powerLevel>30)
			powerLevel = 0;
		else if (powerLevel>=0)
			powerLevel-= 30;
		
		System.out.println("[R900] Inside set power: Power: "+power+" || Normalised: "+powerLevel);

		super.setPower(powerLevel);
	}
	

	/**
	 * Undoes the shift in setPower, so setPower(27) reads back 27, setPower(35) reads back 30 and
	 * setPower(-5) reads back 25.
	 */
	@Override
	public double getPower() {		
		return super.getPower() + 30;
	}
	
	
	/**
	 * Writes new data to the current tag, via the specified target memory. The
	 * tag MUST be within reader's range to be written. The reader is
	 * disconnected afterwards.
	 * 
	 * @return 1 if the reader confirmed the write, 0 otherwise.
	 */	
	@Override
	public int writeToTag (String tagText) throws ReaderConnectionException{
		// Connects and stops scanning first, then pads the text to 32 characters and sends
		// "W,8,bank,2,text,0,1,0,5000\r"; the result depends on the second reply line, and the
		// reader is disconnected before the result is returned.
		if (!isConnected())
			connect();
			
		if (this.isScanning())
			stopScan();

		// Make sure byte length is 16 (pad with 0's)
		tagText = String.format("%1$-32s", tagText);
		// Right padding plus replacement turns "ABC" into "ABC" followed by 29 zeros; spaces
		// inside the text also become zeros, and text longer than 32 characters is left as is.
		tagText = tagText.replace(' ', '0');		
				
		
		String writeMsg = WRITE_TAG 
			+ MESSAGE_SEPARATOR 
			+ getTargetMemory().getBankID() 
			+ MESSAGE_SEPARATOR
			+ WRITE_OFFSET
			+ MESSAGE_SEPARATOR
			+ tagText
			+ MESSAGE_SEPARATOR
			+ NO_MASK
			+ MESSAGE_SEPARATOR
			+ WRITE_END_FLAG
			+ MESSAGE_SEPARATOR
			+ APPLY_ACCESS_MASK
			+ MESSAGE_SEPARATOR
			+ WRITE_TIMEOUT 
			+ MESSAGE_TERMINATOR;
		
		System.err.println(writeMsg);
		final byte[] WRITE_TAG_MSG = writeMsg.getBytes();
		
		try {		
			clearStream(in);
			
			out.write(WRITE_TAG_MSG, 0, WRITE_TAG_MSG.length);

			// The first reply line is read and discarded; only the second is checked for "end" and
			// for the success marker.
			byte[] byteData = this.readMsgFromStream(in);
			new String(byteData);
			
			byte[] responseData = readMsgFromStream(in);
			String response = new String(responseData);
						
			if (!response.contains("end")) {
				// Wait for the action to finish
				byte[] byteData1 = this.readMsgFromStream(in);
				new String(byteData1);
			}												
												
			disconnect();				

			// The reply is not lowercased here, so the check is case-sensitive.
			if (response.contains("ok,e="))
				return 1;
			else 
				return 0;
		} catch (IOException e) {			
			throw new ReaderConnectionException(e);
		}
	}
	
	
	/**
	 * Refuses while scanning, connects if needed, sends the battery query and after 200 ms takes
	 * the second comma-separated token up to the carriage return; a reply ending ",85\r" gives 85,
	 * and any parse or token failure gives -1.
	 */
	@Override
	public int getBatteryLevel() throws ReaderConnectionException {
		try {
			if (isScanning()) {
				throw new ReaderConnectionException("Cannot query battery life during scanning");
			}
			
			if (!connected)
				connect();
			
			out.write(GET_BATTERY_LIFE, 0, GET_BATTERY_LIFE.length);
			Thread.sleep(200);
			
			String s = new String(clearStream(in));
			
			StringTokenizer st = new StringTokenizer (s, MESSAGE_SEPARATOR);
			st.nextToken();
			String level = st.nextToken();
			StringTokenizer st2 = new StringTokenizer (level, MESSAGE_TERMINATOR);
			String sLevel = st2.nextToken();
			
			return Integer.parseInt(sLevel);			
		} catch (IOException e) {			
			e.printStackTrace();
		} catch (InterruptedException e) { 
			e.printStackTrace();
		} catch (NumberFormatException nfe){
			nfe.printStackTrace();
		} catch (NoSuchElementException nse){
			nse.printStackTrace();
		}
		
		return -1;
	}

	
	/**
	 * Does a single pass when run: connects if reconnect is set, otherwise waits 500 ms and
	 * disconnects, ignoring both possible exceptions.
	 */
	private class ConnectionReinitiator extends Thread {
		public ConnectionReinitiator (String name) {
			super (name);
		}
		
		@Override
		public void run (){
			try {							
				if (reconnect) 
					connect();
				else{
					Thread.sleep(500);
					disconnect();
				}						
					
			} catch (InterruptedException e) { } 
			catch (ReaderConnectionException e) { }			
		}		
	}
	

	/**
	 * deviceLinked follows the connect result; if connect throws, both it and the processor state
	 * stay unchanged.
	 */
	@Override
	public Boolean link() throws ReaderConnectionException {		
		Boolean connected = connect();
		deviceLinked = connected;		
		if (processor == null || !processor.isAlive())
			startProcessing();		
		return connected;
	}

	
	/**
	 * disconnect always returns true, so after this call deviceLinked is always false.
	 */
	@Override
	public Boolean dislink() throws IOException, ReaderConnectionException {
		Boolean disconnected = disconnect();
		deviceLinked = !disconnected;
		stopProcessing();
		return disconnected;	
	}
	
	
	/**
	 * Turns the beep on, copies the list and starts the first search; an empty list throws from
	 * get(0) and is rethrown wrapped.
	 */
	@Override
	public void startReadingTag (ArrayList<String> searchList) throws ReaderConnectionException {	
	
		System.out.println("[startReadingTag] Starting");
		
		try {
			// Initiate beep
			out.write(BEEP_ON_MSG, 0, BEEP_OFF_MSG.length);
			Thread.sleep(100);
			
			System.out.println("[startReadingTag] After beep on");
			
			currentSearchList = new ArrayList<String>(searchList);
			currentSearchIndex = 0;			
		
			// Start first search
			if (!stopped){
				searchNextTag(currentSearchList.get(currentSearchIndex));
				
				// Fire event to indicate the currentSearchIndex
				for (RfidEventListener l : listeners)
					l.handleReaderEvent(ReaderEvent.SEARCH, currentSearchList.get(currentSearchIndex));
			}
						
			// Starting the timer now means a trigger release within 1000 ms of starting, for
			// example at 600 ms, already advances to the next tag.
			lastClickTime = System.currentTimeMillis();			
			setScanning(true);				
		}
		catch (Exception e) {
			throw new ReaderConnectionException(e);
		}
	}
	

	/**
	 * Sends a select mask for the tag and then a memory read, waiting 250 ms after each; nothing
	 * is sent once stopped is set.
	 */
	private void searchNextTag (String tagID) throws IOException {	
		try {
			System.out.println("[searchNextTag] Searching for tag: "+tagID);
			
			if (!stopped) {
				// Select mask on the EPC memory bank
				StringBuffer bufferTS = new StringBuffer(SELECT_MASK_MSG);
				bufferTS.append(MESSAGE_SEPARATOR);
				bufferTS.append(0); // Filter
				bufferTS.append(MESSAGE_SEPARATOR);
				// Four bits per character, so a 24-character ID gives a 96-bit mask.
				bufferTS.append(tagID.length() * 4 + ""); // Mask size in bits
				bufferTS.append(MESSAGE_SEPARATOR);
				bufferTS.append(1); // Memory bank for EPC
				bufferTS.append(MESSAGE_SEPARATOR);
				bufferTS.append(32); 
				bufferTS.append(MESSAGE_SEPARATOR);
				bufferTS.append(tagID); // MASK value
				bufferTS.append(MESSAGE_SEPARATOR);
				bufferTS.append(MESSAGE_SEPARATOR);
				bufferTS.append(0); // TIMEOUT
				bufferTS.append(MESSAGE_TERMINATOR);
		
				byte[] arrSelect = bufferTS.toString().getBytes();
				out.write(arrSelect, 0, arrSelect.length);
		
				// Give the reader time to apply the mask
				try {
					Thread.sleep(250);
		
				} catch (InterruptedException e) { }
		
				StringBuffer bufferTR = new StringBuffer(READ_TAG_MEMORY_MSG);
				bufferTR.append(MESSAGE_SEPARATOR);
				bufferTR.append(getTargetMemory().getWordCount());
				bufferTR.append(MESSAGE_SEPARATOR);
				bufferTR.append(getTargetMemory().getBankID());
				bufferTR.append(MESSAGE_SEPARATOR);
				bufferTR.append(getTargetMemory().getWordOffset());
		
				// filter, pwd, multReadBit, tmout
				bufferTR.append(MESSAGE_SEPARATOR);
				bufferTR.append(0);
				bufferTR.append(MESSAGE_SEPARATOR);
				bufferTR.append(0);
		
				// multiReadBit
				bufferTR.append(MESSAGE_SEPARATOR);
				// Uses 3 in the multi-read position, where startReadingFromOtherMemory sends 0.
				bufferTR.append(3);
		
				// tmout
				bufferTR.append(MESSAGE_SEPARATOR);
				bufferTR.append(0);
				bufferTR.append(MESSAGE_TERMINATOR);
		
				out.write(bufferTR.toString().getBytes());
		
				try {
					Thread.sleep(250);
		
				} catch (InterruptedException e) { }
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}
			
	
	/**
	 * Sends stop without waiting for a reply; if the write throws, the scanning flag is left
	 * unchanged and false is returned.
	 */
	@Override
	protected boolean terminateSearching() throws IOException {
		try {
			out.write(INVENTORY_STOP_MSG, 0, INVENTORY_STOP_MSG.length);
			setScanning(false);
			return true;
		} catch (Exception e) {			
			return false;
		}
	}
		
}
