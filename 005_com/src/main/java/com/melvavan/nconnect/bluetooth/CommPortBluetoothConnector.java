/*
 * Connector that reaches a reader through a named serial port using the javax.comm API. The host
 * string gives the port name and a baud rate. connect opens the port, registers this object as its
 * event listener and turns on every notification type; the stream getters then read from the open
 * port. serialEvent ignores every event type except DSR, which tells the parent reader to stop
 * processing. connect and disconnect share the portOpened flag: connect uses it to allow one retry
 * when the port is in use, and disconnect uses it to decide whether to close the port.
 */
package com.melvavan.nconnect.bluetooth;

import com.melvavan.nconnect.ReaderConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class CommPortBluetoothConnector implements SerialPortEventListener, BluetoothConnector {

    private BluetoothRfidReader parentReader;
    private SerialPort serialPort;

    //  References
    protected OutputStream out;
    protected InputStream in;

    private String comport;
    private CommPortIdentifier reader;
    private int baudRate;
    /**
     * Set when the port opens, and also by the first in-use retry in connect. disconnect closes
     * the port only while this is true and clears it in every case.
     */
    private boolean portOpened = false;

    /**
     * Example: "COM3, 9600" splits at the comma into "COM3" and 9600 after trimming. "COM3," gives
     * one token, because StringTokenizer skips empty tokens, so it throws. A non-numeric baud rate
     * throws NumberFormatException, which this constructor does not catch, and an unknown port
     * name throws through NoSuchPortException.
     */
    public CommPortBluetoothConnector(String hostString) throws ReaderConnectionException {

        StringTokenizer st = new StringTokenizer(hostString, ",");
        if (st.countTokens() != 2) {
            throw new ReaderConnectionException("Invalid format for host string. Hostname must be specified as: 'Comport,BaudRate'");
        } else {
            try {
                comport = st.nextToken().trim();
                baudRate = Integer.parseInt(st.nextToken().trim());
                reader = CommPortIdentifier.getPortIdentifier(comport);
            } catch (NoSuchPortException e) {
                throw new ReaderConnectionException(e);
            }
        }
    }

    /**
     * Called by connect right after the listener is added, so every type turned on here is
     * delivered to serialEvent.
     */
    private void subscribeToAllNotifications() {
        // Notifies on break interrupts
        serialPort.notifyOnBreakInterrupt(true);
        // Notifies on carrier detect
        serialPort.notifyOnCarrierDetect(true);
        // Notifies on CTS
        serialPort.notifyOnCTS(true);
        // Notifies when data is available
        serialPort.notifyOnDataAvailable(true);
        // Notifies on DSR
        serialPort.notifyOnDSR(true);
        // Notifies on framing error
        serialPort.notifyOnFramingError(true);
        // Notifies when output is empty
        serialPort.notifyOnOutputEmpty(true);
        // Notifies on overrun error
        serialPort.notifyOnOverrunError(true);
        // Notifies on parity error
        serialPort.notifyOnParityError(true);
        // Notifies on ring indicator
        serialPort.notifyOnRingIndicator(true);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return serialPort.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return serialPort.getOutputStream();
    }

    /**
     * Opens the port with a 1 ms timeout and closes it at once. It returns true only when the port
     * was not owned and the open succeeded, and the closed port replaces serialPort.
     */
    public Boolean isConnected() {
        if (!reader.isCurrentlyOwned()) {
            try {
                serialPort = (SerialPort) reader.open("RFID", 1);
                serialPort.close();
                return true;
            } catch (PortInUseException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void serialEvent(SerialPortEvent event) {
        // Only DSR has an action; each other listed type falls through to break.
        switch (event.getEventType()) {

            case SerialPortEvent.BI:
            case SerialPortEvent.OE:
            case SerialPortEvent.FE:
            case SerialPortEvent.PE:
            case SerialPortEvent.CD:
            case SerialPortEvent.CTS:
            case SerialPortEvent.DATA_AVAILABLE:
            case SerialPortEvent.RI:
            case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
                break;
            case SerialPortEvent.DSR:
                parentReader.stopProcessing();
                break;
        }
    }

    @Override
    public Boolean connect() throws ReaderConnectionException {
        try {
            if (!reader.isCurrentlyOwned()) {
                // Opens the port under the owner name "RFID" with a 1 ms timeout, so a busy port
                // fails at once with PortInUseException.
                serialPort = (SerialPort) reader.open("RFID", 1);
                serialPort.addEventListener(this);
                subscribeToAllNotifications();
                portOpened = true;
            } else {
                // Thrown outside the catch clauses below, so it reaches the caller directly
                // without any retry.
                throw new ReaderConnectionException("Port currently owned by " + reader.getCurrentOwner());
            }
        } catch (PortInUseException e) {
            // The first time the port is in use, the flag is set and connect is retried once. The
            // second time, the flag stops further recursion and the port is closed instead. A
            // successful retry returns its result; otherwise the call ends by throwing.
            if (!portOpened) {
                portOpened = true;
                return connect();
            } else {
                disconnect();
            }

            throw new ReaderConnectionException(e);
        } catch (TooManyListenersException e) {
            // Listener registration failed after the port was opened, so the port is closed before
            // the error is reported.
            disconnect();
            throw new ReaderConnectionException(e);
        }

        return true;
    }


    @Override
    public Boolean disconnect() {

        // Any exception while closing is printed and not thrown, so disconnect always returns
        // true.
        try {
            if (serialPort != null) {
                if (portOpened) {
                    serialPort.removeEventListener();
                    serialPort.close();
                }
            }
            portOpened = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getIdentifier() {
        // Returns the trimmed port name from the host string.
        return comport;
    }

    @Override
    public void setReader(BluetoothRfidReader reader) {
        this.parentReader = reader;
    }
}
