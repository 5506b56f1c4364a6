/*
 * Stand-in for the Java Communications API (javax.comm): names a serial port. A port is the device
 * file of its name (e.g. "/dev/ttyUSB0", or "ttyUSB0" under /dev); it is owned while opened.
 */
package javax.comm;

import java.io.File;

public class CommPortIdentifier {
    private final File device;
    private String owner;

    private CommPortIdentifier(File device) {
        this.device = device;
    }

    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        File device = new File(portName);
        if (!device.exists()) {
            device = new File("/dev", portName);
        }
        if (!device.exists()) {
            throw new NoSuchPortException("No such port: " + portName);
        }
        return new CommPortIdentifier(device);
    }

    public synchronized boolean isCurrentlyOwned() {
        return owner != null;
    }

    public synchronized String getCurrentOwner() {
        return owner;
    }

    /** Opens the port for the named owner; the timeout is not waited, an owned port is refused. */
    public synchronized SerialPort open(String appName, int timeout) throws PortInUseException {
        if (owner != null) {
            throw new PortInUseException(owner);
        }
        owner = appName;
        return new SerialPort(this, device);
    }

    synchronized void release() {
        owner = null;
    }
}
