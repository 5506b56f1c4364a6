/*
 * Extends BleRfidReader with overrides that do no work: link, dislink and readTag return null, the
 * scan setup and teardown hooks return false, the numeric queries return 0, and the data handlers
 * and processing hooks have empty bodies.
 */
package com.melvavan.nconnect.bluetooth.irys;

import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.bluetooth.BleRfidReader;

import java.io.IOException;
import java.util.ArrayList;

public class ChainwayR2Reader extends BleRfidReader{

    public ChainwayR2Reader(String address, String name) throws ReaderConnectionException {
        super(address, name);
    }

    @Override
    public Boolean link() throws ReaderConnectionException {
        return null;
    }

    @Override
    public Boolean dislink() throws IOException, ReaderConnectionException {
        return null;
    }

    @Override
    public int getBatteryLevel() throws ReaderConnectionException {
        return 0;
    }

    @Override
    public int writeToTag(String data) throws ReaderConnectionException {
        return 0;
    }

    @Override
    protected void handleData(String data) {
        
    }

    @Override
    protected void startProcessing() {

    }

    @Override
    protected void stopProcessing() {

    }

    @Override
    protected boolean initializeScanning() throws IOException, ReaderConnectionException {
        return false;
    }

    @Override
    protected boolean terminateScanning() throws IOException {
        return false;
    }

    /**
     * Returns null instead of a Boolean, so a caller that unboxes the result to boolean gets a
     * NullPointerException; link and dislink behave the same way.
     */
    @Override
    public Boolean readTag(ArrayList<String> epcs, ArrayList<Integer>... args) throws ReaderConnectionException {
        return null;
    }

    @Override
    protected void handleDataBytes(byte[] data) {

    }
}
