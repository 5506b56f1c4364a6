/*
 * Stand-in for the Java Communications API (javax.comm): an opened serial port, read and written
 * through its device file. Line settings stay as the device has them; the notification switches
 * are kept, and no line events are raised.
 */
package javax.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public class SerialPort {
    private final CommPortIdentifier identifier;
    private final File device;
    private InputStream in;
    private OutputStream out;
    private SerialPortEventListener listener;
    private int notifications;

    SerialPort(CommPortIdentifier identifier, File device) {
        this.identifier = identifier;
        this.device = device;
    }

    public synchronized InputStream getInputStream() throws IOException {
        if (in == null) {
            in = new FileInputStream(device);
        }
        return in;
    }

    public synchronized OutputStream getOutputStream() throws IOException {
        if (out == null) {
            out = new FileOutputStream(device);
        }
        return out;
    }

    public synchronized void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
        if (this.listener != null) {
            throw new TooManyListenersException();
        }
        this.listener = listener;
    }

    public synchronized void removeEventListener() {
        listener = null;
    }

    private void notifyOn(int type, boolean enable) {
        notifications = enable ? notifications | (1 << type) : notifications & ~(1 << type);
    }

    public void notifyOnDataAvailable(boolean enable) { notifyOn(SerialPortEvent.DATA_AVAILABLE, enable); }
    public void notifyOnOutputEmpty(boolean enable) { notifyOn(SerialPortEvent.OUTPUT_BUFFER_EMPTY, enable); }
    public void notifyOnCTS(boolean enable) { notifyOn(SerialPortEvent.CTS, enable); }
    public void notifyOnDSR(boolean enable) { notifyOn(SerialPortEvent.DSR, enable); }
    public void notifyOnRingIndicator(boolean enable) { notifyOn(SerialPortEvent.RI, enable); }
    public void notifyOnCarrierDetect(boolean enable) { notifyOn(SerialPortEvent.CD, enable); }
    public void notifyOnOverrunError(boolean enable) { notifyOn(SerialPortEvent.OE, enable); }
    public void notifyOnParityError(boolean enable) { notifyOn(SerialPortEvent.PE, enable); }
    public void notifyOnFramingError(boolean enable) { notifyOn(SerialPortEvent.FE, enable); }
    public void notifyOnBreakInterrupt(boolean enable) { notifyOn(SerialPortEvent.BI, enable); }

    public synchronized void close() {
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (IOException e) {
            // the port is released all the same
        }
        in = null;
        out = null;
        identifier.release();
    }
}
