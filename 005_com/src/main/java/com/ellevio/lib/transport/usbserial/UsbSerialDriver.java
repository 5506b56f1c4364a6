/*
 * Exposes a USB device together with the serial ports a driver offers on it.
 */
package com.ellevio.lib.transport.usbserial;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver
{
    UsbDevice getDevice();
    List<UsbSerialPort> getPorts();
}
