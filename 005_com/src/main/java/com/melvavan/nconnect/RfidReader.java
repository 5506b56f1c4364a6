package com.melvavan.nconnect;

import java.io.IOException;
import java.util.ArrayList;

public interface RfidReader {

    public static final String TE_PREFIX = "0004",
            TAMPER_PREFIX = "0804";

    /**
     * Initiates tag scan for reader
     *
     * @return true if scan was initiated
     * @throws com.melvavan.nconnect.ReaderConnectionException
     */
    public Boolean startScan() throws ReaderConnectionException;

    /**
     * Stops tag scan for reader
     *
     * @return true if scan was stopped
     * @throws com.melvavan.nconnect.ReaderConnectionException
     */
    public Boolean stopScan() throws ReaderConnectionException;

    /**
     * Initiates reader connection -- and starts reading loop on successful connection
     *
     * @return true if successfully connected to reader. For some readers (e.g. Octane RFID Reader) connection
     * may not really matter if we are disconnected, we still need to do some additional steps to start reading.
     * @throws com.melvavan.nconnect.ReaderConnectionException
     */
    public Boolean connect() throws ReaderConnectionException;

    /**
     * Diconnects from the reader -- and stops the reader loop.
     *
     * @return true if connection successfully disconnected
     * @throws com.melvavan.nconnect.ReaderConnectionException
     */
    public Boolean disconnect() throws IOException, ReaderConnectionException;

    /**
     * Links the current machine to available RFID Readers
     *
     * @return true if successfully linked.
     * @throws com.melvavan.nconnect.ReaderConnectionException
     */
    public Boolean link() throws ReaderConnectionException;


    /**
     * Disconnects the current machine from available RFID Readers
     *
     * @return true if successfully disconnected.
     * @throws com.melvavan.nconnect.ReaderConnectionException
     */
    public Boolean dislink() throws IOException, ReaderConnectionException;

    /**
     * Query reader to check if it currently scanning.
     *
     * @return true if scanning input click is done
     */
    public Boolean isScanning();

    /**
     * Query reader to see if it is connected.
     *
     * @return true if connected
     */
    public Boolean isConnected();

    /**
     * Registers listeners to  be notified when the RF200 Does Things
     *
     * @param eventListener listener that will be called
     */
    public void registerListener(RfidEventListener eventListener);


    /**
     * Removes listeners from receiving notifications
     *
     * @param eventListener listener to remove
     */

    public void removeListener(RfidEventListener eventListener);

    /**
     * @return Name of the physical device that this class is reading from
     */

    public String getHostName();

    public void removeAllListeners();

    /**
     * set Transmission Power of the RFID Reader
     *
     * @param power transmission power
     */
    public void setPower(double power);

    /**
     * Gets the RF transmission power of the reader
     *
     * @return transmission power
     */
    public double getPower();

    public void setTargetMemory(MemoryBank memoryBank);

    public void setSession(RfidSession session);

    public RfidSession getSession();

    public void setScanSpeed(int percentageDutyCycle);

    public int getScanSpeed();

    public int writeToTag(String data) throws ReaderConnectionException;

    public int getBatteryLevel() throws ReaderConnectionException;

	public Boolean readTag(ArrayList<String> data, ArrayList<Integer>... secondArgument) throws ReaderConnectionException; //optional second argument
}
