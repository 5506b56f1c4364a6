/*
 * Wraps the RFIDWithUHFBLE library object as a reader that reports tags and connection changes to
 * listeners. connect either announces CONNECTED at once or starts an asynchronous connect whose
 * outcome comes back through getStatus, and both paths rewrite the gen2 settings with
 * setInventoryParams. startProcessing blocks until the library reports CONNECTED and then starts a
 * processor thread running run. run polls the library's tag buffer and hands each tag to a
 * short-lived thread that calls broadcastData. The volatile stopped flag and processor field are
 * shared by these threads and end the polling loops.
 */
package com.melvavan.nconnect.bluetooth.irys.swing;

import com.melvavan.nconnect.MemoryBank;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;
import com.melvavan.nconnect.bluetooth.BleRfidReader;
import com.rscja.deviceapi.RFIDWithUHFBLE;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.ConnectionStatusCallback;
import com.rscja.deviceapi.interfaces.KeyEventCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IrysR2SwingReader extends BleRfidReader implements ConnectionStatusCallback<Object>, Runnable, KeyEventCallback {
        
    /**
     * Integer power level kept between 5 and 30 by setPower. initializeScanning passes it to the
     * library before each inventory start.
     */
    protected int power;
    
    private RFIDWithUHFBLE mReader;
    
    /**
     * run keeps looping only while this field names its own thread, so assigning a new thread here
     * makes an older loop exit at its next check.
     */
    private volatile Thread processor;
    
    /**
     * Starts true so that the first startProcessing call enters its wait loop. startReadingTag's
     * loop also reads it.
     */
    private volatile boolean stopped = true;
    
    /**
     * Shared by all instances. startReadingTag looks up the library bank number here for the
     * target memory and for the EPC bank.
     */
    static Map<MemoryBank, Integer> r2BankEnumByTarget = new HashMap<>();
    
    // bank numbers used by the R2 library: 0 password, 1 EPC, 2 TID, 3 user
    static {
    	r2BankEnumByTarget.put(MemoryBank.RESERVED_4, 0);
    	r2BankEnumByTarget.put(MemoryBank.EPC, 1);
    	r2BankEnumByTarget.put(MemoryBank.USER, 3);
    	r2BankEnumByTarget.put(MemoryBank.TID, 2);
    }
    
    /**
     * Counts nested retries in initializeScanning. Trace: the first failure sets it to 1 and
     * recurses, then 2, then 3. The fourth failure finds 3, resets to 0 and reports the error, so
     * startInventoryTag is tried at most four times.
     */
    private int reconnectCount = 0;

    public IrysR2SwingReader(String hostName, String identifier) throws ReaderConnectionException {
        super(hostName, identifier);
        
        mReader = RFIDWithUHFBLE.getInstance();
        // init gets the Android context from the base class, and the key callback routes key
        // presses to onKeyDown and onKeyUp.
        mReader.init(this.getAndroidContext());
        mReader.setKeyEventCallback(this);
    }
    
    @Override
    protected void startProcessing() {
    		// Runs only while stopped is true, as it is before the first scan and after
    		// stopProcessing. It blocks the caller, polling the library status once per second,
    		// and when CONNECTED starts one processor thread, which also ends the loop. An
    		// interrupt of the caller ends the wait.
    		while (stopped) {
    			if (mReader.getConnectStatus() == ConnectionStatus.CONNECTED) {
                    stopped = false;
    				processor = new Thread(this, "irys-r2-swing-processor");
                    processor.start();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
    }

    @Override
    protected void stopProcessing() {
        // run and the startReadingTag loop see the flag at their next check and exit. A later
        // startProcessing call can then wait for CONNECTED again.
        stopped = true;
    }
    
    @Override
    public Boolean connect() throws ReaderConnectionException {
        // When already connected, CONNECTED is announced here and the gen2 settings are written.
        // Otherwise connect is asynchronous and the CONNECTED event comes later through getStatus,
        // which also writes the gen2 settings.
        if (mReader.getConnectStatus() == ConnectionStatus.CONNECTED) {
            // already connected.
            setConnected(true);
            for (RfidEventListener listener: listeners) {
            	listener.handleReaderEvent(ReaderEvent.CONNECTED, this.getHostname());
            }
            
            setInventoryParams();
            return true;
        } else {
            // Passing this as the callback makes the library report later status changes to
            // getStatus.
            mReader.connect(getHostName(), this);
            System.out.println("[IrysR2SwingReader] Connection initiated. Current status: " + mReader.getConnectStatus().name());

            // CONNECTING counts as success here, so the connected flag is set before the link is
            // up, and CONNECTED is announced later by getStatus.
            if (mReader.getConnectStatus() == ConnectionStatus.CONNECTED
            		|| mReader.getConnectStatus() == ConnectionStatus.CONNECTING) {
            	setConnected(true);
                return true;
            } else {
                setConnected(false);
                throw new ReaderConnectionException("Unable to establish bluetooth connection to: "
                        + getHostName() + " - Current status is: " + mReader.getConnectStatus().name());
            }
        }
    }

    @Override
    public Boolean disconnect() throws IOException, ReaderConnectionException {
    	System.out.println("[IrysR2SwingReader] Inside disconnect");
        mReader.disconnect();
        setConnected(false);
        return true;
    }

    @Override
    public Boolean link() throws ReaderConnectionException {
        throw new ReaderConnectionException("IrysR2Swing does not support the link function");
    }

    @Override
    public Boolean dislink() throws IOException, ReaderConnectionException {
        throw new ReaderConnectionException("IrysR2Swing does not support the dislink function");
    }

    @Override
    public void setPower(double percent) {
        // The cast truncates before clamping: 42.7 becomes 42 and then 30, and 3.9 becomes 3 and
        // then 5.
        power = (int) percent;
        if (power < 5) {
            power = 5;
        } else if (power > 30) {
            power = 30;
        }
    }

    @Override
    public double getPower() {
        return power;
    }

    @Override
    public void setScanSpeed(int speed) {
        // Stores the value unchanged in the base class's percentageDutyCycle field.
        percentageDutyCycle = speed;
    }

    @Override
    public int getBatteryLevel() throws ReaderConnectionException {
    	System.err.println("[IrysR2SwingReader.getBatteryLevel]");
        // When not connected, it connects and waits 500 ms. A ReaderConnectionException from
        // connect propagates, and an interrupt of the wait is ignored.
        if (!isConnected()) {
            // need to connect first.
            connect();
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
        }
        // Stays -1 if getBattery throws; the error text then goes to every listener's handleError.
        int response = -1;

        try {
            response = mReader.getBattery();
            System.out.println("[IrysR2SwingReader] Got battery level: "
                    + response);

        } catch (Exception ex) {
            for (RfidEventListener listener : listeners) {
                listener.handleError("Unable to establish bluetooth connection to: "
                        + getHostName() + ". Original error: " + ex.getMessage());
            }
        }

        return response;
    }

    @Override
    public int writeToTag(String epcValue) throws ReaderConnectionException {
        throw new ReaderConnectionException("IrysR2Swing does not support the tag write function");
    }

    /**
     * Strips four characters from each end of EPCs longer than 10. Example: 3000AABBCCDDEEFF1234
     * (20 chars) becomes AABBCCDDEEFF. Null and shorter strings are returned as they are.
     */
    protected String normalizeEpc(String epc) {
    	if (epc != null && epc.length() > 10) {
    		epc = epc.substring(4, epc.length() - 4);
    	}
    	
    	return epc;
    }
    
    @Override
    public void run() {
        List<UHFTAGInfo> tagInfoList = null;
        while (!stopped && processor == Thread.currentThread()) {

            try {
                // If this read throws, tagInfoList is cleared so no batch is broadcast.
                tagInfoList = mReader.readTagFromBufferList();
            } catch (Exception e) {
                tagInfoList = null;
            }
                        
            // An empty or failed read sleeps 100 ms before polling again. Interrupts of that sleep
            // are ignored, so only stopped or a new processor ends the loop.
            if (tagInfoList != null && tagInfoList.size() > 0) {
                for (UHFTAGInfo uhftagInfo : tagInfoList) {
                	
                	// offload to a thread so that we don't halt the
                	// processing loop
                	new Thread(new Runnable() {
						@Override
						public void run() {
		                	broadcastData(uhftagInfo);
						}
                	}).start();
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }
    }
    
    private void broadcastData(UHFTAGInfo uhftagInfo) {
        String epc = normalizeEpc(uhftagInfo.getEPC());
        
		// Example: the normalized EPC 0804AABBCCDD is reported as TAMPERED with AABBCCDD, and
		// 0004AABBCCDD goes to handleData as AABBCCDD. Only enabled listeners are called.
		if (epc.startsWith("0804")) {
			String tamperEpc = epc.substring(4, epc.length());	// strip off the 0804 prefix
			for (RfidEventListener listener: listeners) {
				if (listener.isEnabled()) {
					listener.handleReaderEvent(ReaderEvent.TAMPERED, tamperEpc);
				}
			}
		}
		else {
			if (epc.startsWith("0004")) {
				// the prefix is not needed here. we need only the pure epc
				epc = epc.substring(4, epc.length());
			}
			for (RfidEventListener listener: listeners) {
				if (listener.isEnabled()) {
					listener.handleData(epc, 0, 0);
				}
			}
		}    	
    }

    @Override
    protected boolean initializeScanning() throws IOException, ReaderConnectionException {
        // isConnected reads the library status, so this branch depends on the live connection
        // rather than the flag set in connect.
        if (isConnected()) {
            mReader.setPower(power);

            try {
                if (mReader.startInventoryTag()) {
                    setScanning(true);
                } else {
                    setScanning(false);
                    if (reconnectCount < 3) {
                        reconnectCount++;
                        Thread.sleep(500);
                        initializeScanning();
                        reconnectCount = 0;
                    } else {
                        reconnectCount = 0;
                        for (RfidEventListener listener : listeners) {
                            listener.handleError("2 Unable to establish bluetooth connection to: "
                                    + getHostName() + ". Please unpair and re-pair the device.");
                        }
                    }
                }
            } catch (Exception ex) {
                for (RfidEventListener listener : listeners) {
                    listener.handleError("1 Unable to establish bluetooth connection to: "
                            + getHostName() + ". Original error: " + ex.getMessage());
                }
                setScanning(false);
            }

        } else {
            setScanning(false);
            // While the status stays CONNECTING, it retries through a nested call every 500 ms. An
            // interrupt of the wait ends the retrying, and the result is whatever isScanning then
            // reports.
            if (mReader.getConnectStatus() == ConnectionStatus.CONNECTING) {
            	try {
	                Thread.sleep(500);
	                initializeScanning();
            	} catch (InterruptedException ex) {
                }
            }
        }
        return isScanning();
    }

    @Override
    public Boolean isConnected() {
    	// Answers from the library's current status alone, ignoring the flag set by setConnected.
    	System.err.println("[IrysR2SwingReader.isConnected] current mReader status: "+mReader.getConnectStatus());
    	if (mReader.getConnectStatus() == ConnectionStatus.CONNECTED) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }

    @Override
    protected boolean terminateScanning() throws IOException {
    	System.err.println("[IrysR2SwingReader.terminateScanning]");
        // Stops the library inventory and clears the scanning flag. The processor thread keeps
        // polling until stopProcessing sets stopped.
        mReader.stopInventory();
        setScanning(false);
    	return true;
    }

    @Override
    public void getStatus(ConnectionStatus status, Object arg1) {
        try {
            // CONNECTED marks the reader connected, notifies listeners and rewrites the gen2
            // settings. DISCONNECTED stops any running scan first and then sends each listener a
            // DISCONNECTED event and an error message.
            if (status == ConnectionStatus.CONNECTED) {
                System.out.println("[IrysR2SwingReader] Bluetooth connection established to host: "
                        + getHostName());
                setConnected(true);
                for (RfidEventListener listener: listeners) {
                	listener.handleReaderEvent(ReaderEvent.CONNECTED, this.getHostname());
                }
                setInventoryParams();
            } else if (status == ConnectionStatus.DISCONNECTED) {
                System.out.println("[IrysR2SwingReader] Bluetooth connection disconnected to host: "
                        + getHostName());
                setConnected(false);
                if (isScanning()) {
                    stopScan();
                }
                for (RfidEventListener listener: listeners) {
                	listener.handleReaderEvent(ReaderEvent.DISCONNECTED, this.getHostname());
                	listener.handleError("Disconnected from device: " + getHostName());
                }
            }
        } catch (Exception ex) {
            // Any exception from these steps, including from stopScan or setInventoryParams,
            // reaches listeners only as an error message.
            for (RfidEventListener listener : listeners) {
                listener.handleError("Unable to establish bluetooth connection to: "
                        + getHostName() + ". Original error: " + ex.getMessage());
            }
        }
    }

    protected void startReadingTag(ArrayList<String> tagMasks) throws ReaderConnectionException {
        // The masks are copied, so later changes to the caller's list do not change what this
        // scanner thread reads.
        final ArrayList<String> tempArrays = new ArrayList<>(tagMasks);
        
        setScanning(true);
        
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
	                while (!stopped) {
	                    for (String epc : tempArrays) {
	                        if (!stopped) {
	                            try {
	                                // Each mask waits 200 ms before its reads, so one pass over n
	                                // masks takes at least n × 200 ms.
	                                Thread.sleep(200);
	                            } catch (InterruptedException ex) {
	                            }
	                            if (isConnected()) {
	                                mReader.readData("00000000", 1, 32, 96, epc, 
	                                		(int)r2BankEnumByTarget.get(getTargetMemory()), 
	                                		getTargetMemory().getWordOffset(), getTargetMemory().getWordCount());
	                                String rfidResult = mReader.readData("00000000", 1, 32, 96, epc, 
	                                		(int)r2BankEnumByTarget.get(MemoryBank.EPC), 
	                                		MemoryBank.EPC.getWordOffset(), MemoryBank.EPC.getWordCount());
	
	                                // Only results longer than 8 chars are reported, without their
	                                // first 8 chars. Example: 3000AABB1122 becomes 1122.
	                                if (rfidResult != null && rfidResult.length() > 8) {
	                                    String censoredResult = rfidResult.substring(8);
	
	                                    for (RfidEventListener listener : listeners) {
	                                        listener.handleData(censoredResult, 0, 0);
	                                    }
	
	                                }
	                            }
	
	                        } else {
	                            break; // we are stopped do not proceed looping
	                        }
	                    }
	                }
	            } catch (Exception ex) {
	                // Any exception ends the whole loop, not just the current mask. After
	                // reporting it, the thread clears the scanning flag.
	                for (RfidEventListener listener : listeners) {
	                    listener.handleError(ex.getMessage());
	                }
	            }
	
	            setScanning(false);
	            System.err.println("[IrysR2SwingReader.readTag]Exiting tag search");
			}
		}, this.getIdentifier() + "-scanner").start();
    }

    protected boolean terminateSearching() throws IOException {
        // not to be used.
        return false;
    }

    @Override
    protected void handleData(String data) {
        // not to be used on irysr2
    }

    @Override
    protected void handleDataBytes(byte[] data) {
        // not to be used on irysr2
    }

    @Override
    public Boolean readTag(ArrayList<String> tagMasks, ArrayList<Integer>... powerLevels) throws ReaderConnectionException {
        // not to be used.
        return null;
    }

    @Override
    public void onKeyDown(int keycode) {
        try {
            // Key presses are only logged, and only while connected.
            if (mReader.getConnectStatus() == ConnectionStatus.CONNECTED) {           
                System.out.println("IrysR2SwingReader.onKeyDown()" + keycode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onKeyUp(int keycode) {

    }

    private void setInventoryParams() {
        // read the current gen2 configuration and write it back with our session settings.
        char[] sessionInfo = null;
        int sessionId = 0;
        char inventoried = 0;
        char target;
        char action;
        char t;
        char q;
        char startQ;
        char minQ;
        char maxQ;
        char dr;
        char coding;
        char p;
        char sel;
        char session;
        char g;
        char linkFrequency;

        if ( sessionId < 0 || inventoried < 0) {
            return;
        }

        // A null reply or one shorter than 14 chars leaves the reader's gen2 settings unchanged.
        sessionInfo = mReader.getGen2();
        if (sessionInfo != null && sessionInfo.length >= 14) {
            target = sessionInfo[0];
            action = sessionInfo[1];
            t = sessionInfo[2];
            q = sessionInfo[3];
            startQ = sessionInfo[4];
            minQ = sessionInfo[5];
            maxQ = sessionInfo[6];
            dr = sessionInfo[7];
            coding = sessionInfo[8];
            p = sessionInfo[9];
            sel = sessionInfo[10];
            session = sessionInfo[11];
            g = sessionInfo[12];
            linkFrequency = sessionInfo[13];

            StringBuilder builder = new StringBuilder();
            builder.append("target=");
            builder.append((int) target);
            builder.append(" ,action=");
            builder.append((int) action);
            builder.append(" ,t=");
            builder.append((int) t);
            builder.append(" ,q=");
            builder.append((int) q);
            builder.append(" startQ=");
            builder.append((int) startQ);
            builder.append(" minQ=");
            builder.append((int) minQ);
            builder.append(" maxQ=");
            builder.append((int) maxQ);
            builder.append(" dr=");
            builder.append((int) dr);
            builder.append(" coding=");
            builder.append((int) coding);
            builder.append(" p=");
            builder.append((int) p);
            builder.append(" Sel=");
            builder.append((int) sel);
            builder.append(" Session=");
            builder.append((int) session);
            builder.append(" g=");
            builder.append((int) g);
            builder.append(" linkFrequency=");
            builder.append((int) linkFrequency);
            builder.append("seesionid=");
            builder.append(sessionId);
            builder.append(" inventoried=");
            builder.append((int) inventoried);

            int mIsInventoried = 0;

            if (((int)inventoried) == 2) {
                inventoried = g;
                mIsInventoried = 1;
            } else {
                mIsInventoried = 0;
            }

            // The values read from target through sel are written back unchanged. The session slot
            // gets sessionId, which is 0, in place of the session value read.
            mReader.setGen2(target, action, t, q, startQ, minQ, maxQ, dr,
                    coding, p, sel, sessionId, inventoried, mIsInventoried);
        }
    }    

}
