/*
 * Supplies the device-specific parts of IrysBluetoothRfidReader: the text command that sets the
 * duty cycle from the scan speed, the rule for an acceptable message length, and the parsing of a
 * tag message into an ID that is passed to each enabled listener.
 */
package com.melvavan.nconnect.bluetooth.irys;

import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.RfidEventListener;

import java.io.IOException;

public class IrysBatonReader extends IrysBluetoothRfidReader {
    public IrysBatonReader(String readerName, String readerAddress) throws ReaderConnectionException {
        super(readerName, readerAddress);
    }

    /**
     * Builds the ASCII duty-cycle command from the scan speed, where the first number is four
     * times the speed and the second is 100 minus it, so speed 10 gives "Txc,40,90\r".
     */
    @Override
    protected byte[] getDutyCycleBytes() {
        int intVal = getScanSpeed();
        String strTemp = "Txc," + (intVal * 4) + "," + (100 -  intVal) + "\r";
        return strTemp.getBytes();
    }

    /**
     * Accepts only even lengths above 10, so 12 passes while 10 and 11 fail.
     */
    @Override
    protected boolean isValidMessageLength(int messageLength) {
        return (messageLength > 10 &&
                messageLength % 2 == 0);
    }

    /**
     * Takes the text before the first comma and drops its first 4 and last 5 characters, so a
     * 20-character field gives characters 4 to 14, an 11-character ID. A field shorter than 9
     * characters throws StringIndexOutOfBoundsException to the caller.
     */
    @Override
    protected void handleDataMsg(String data) throws IOException {
        String tagId = data.split(",")[0];
        tagId = tagId.substring(4,
                tagId.length() - 5);

        System.out.println("[IrysBatonReader.handleDataMsg] Got message: " + data);

        // Invoke the callback method.
        // Use this synchronization lock to prevent concurrency issues when
        // one or more listeners are added/removed in a different thread.
        synchronized(listeners) {
            for (RfidEventListener listener : listeners) {
                // Disabled listeners are skipped.
                if (listener.isEnabled()) {
                    // Pass tagId, connectionStatus and batteryStatus.
                    listener.handleData(tagId, 0, 0);
                }
            }
        }
    }
}
