package com.ellevio.lib.transport.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * USB CDC ACM (virtual serial port) driver: one port, bulk endpoints for data, and the ACM
 * control requests for DTR and RTS.
 */
public class CdcAcmSerialDriver implements UsbSerialDriver
{
    private static final int USB_RECIP_INTERFACE = 0x01;
    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | USB_RECIP_INTERFACE;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int READ_TIMEOUT = 200;
    private static final int WRITE_TIMEOUT = 5000;

    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device)
    {
        this.device = device;
        this.port = new CdcAcmSerialPort();
    }

    // Readers of the CDC communications class are found by their class; no vendor/product ids
    // are listed beside that.
    public static Map<Integer, int[]> getSupportedDevices()
    {
        return new LinkedHashMap<Integer, int[]>();
    }

    @Override
    public UsbDevice getDevice()
    {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts()
    {
        return Collections.singletonList(port);
    }

    private class CdcAcmSerialPort implements UsbSerialPort
    {
        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private boolean rts;
        private boolean dtr;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException
        {
            // The control interface is the communications-class one and the data interface the
            // one with the bulk endpoints; a single-interface device holds both.
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = usbInterface;
                }
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN && readEndpoint == null) {
                        readEndpoint = endpoint;
                        dataInterface = usbInterface;
                    } else if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT && writeEndpoint == null) {
                        writeEndpoint = endpoint;
                    }
                }
            }
            if (controlInterface == null) {
                controlInterface = dataInterface;
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("No bulk endpoints on " + device.getDeviceName());
            }
            if (!connection.claimInterface(controlInterface, true)
                    || !connection.claimInterface(dataInterface, true)) {
                throw new IOException("Could not claim interfaces of " + device.getDeviceName());
            }
            this.connection = connection;
        }

        @Override
        public int read(byte[] dest) throws Exception
        {
            UsbDeviceConnection current = connection;
            if (current == null) {
                throw new IOException("Port closed");
            }
            return current.bulkTransfer(readEndpoint, dest, dest.length, READ_TIMEOUT);
        }

        @Override
        public int write(byte[] src, int offset, int length) throws Exception
        {
            return writeWithTimeout(src, offset, length, WRITE_TIMEOUT);
        }

        @Override
        public int writeWithTimeout(byte[] src, int offset, int length, int timeoutMillis) throws Exception
        {
            UsbDeviceConnection current = connection;
            if (current == null) {
                throw new IOException("Port closed");
            }
            int written = current.bulkTransfer(writeEndpoint, src, offset, length, timeoutMillis);
            if (written < 0) {
                throw new IOException("Failed to write " + length + " bytes");
            }
            return written;
        }

        @Override
        public void close() throws IOException
        {
            UsbDeviceConnection current = connection;
            connection = null;
            if (current != null) {
                current.close();
            }
        }

        @Override
        public int setRts(boolean value) throws IOException
        {
            rts = value;
            return setControlLines();
        }

        @Override
        public int setDtr(boolean value) throws IOException
        {
            dtr = value;
            return setControlLines();
        }

        private int setControlLines() throws IOException
        {
            if (connection == null) {
                throw new IOException("Port closed");
            }
            int value = (rts ? 0x02 : 0) | (dtr ? 0x01 : 0);
            return connection.controlTransfer(USB_RT_ACM, SET_CONTROL_LINE_STATE, value,
                    controlInterface.getId(), null, 0, WRITE_TIMEOUT);
        }
    }
}
