/*
 * Declares what a USB serial port offers: opening over an existing device connection, byte reads
 * and writes (one with a millisecond timeout), closing, and setting the RTS and DTR lines.
 */
package com.ellevio.lib.transport.usbserial;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort
{
    void open(UsbDeviceConnection connection) throws IOException;
    int read(byte[] dest) throws Exception;
    int write(byte[] src, int offset, int length) throws Exception;
    int writeWithTimeout(byte[] src, int offset, int length, int timeoutMillis) throws Exception;
    void close() throws IOException;
    int setRts(boolean value) throws IOException;
    int setDtr(boolean value) throws IOException;
}
