/*
 * Maps a platform name to the factory for that platform's Bluetooth connectors. Lookups lowercase
 * the name and find the enum constant in connectorMap, which the static block fills from values().
 * The windows and mac entries build a new RFCOMM connector on each call, keep the last one in the
 * connector field, and return null for BLE. The Android entry returns only instances that the
 * Android services registered through setConnector or setBleConnector, and throws until they have.
 */
package com.melvavan.nconnect.bluetooth;

import com.melvavan.nconnect.ReaderConnectionException;

import java.util.HashMap;
import java.util.Map;

public enum PlatformConnector {

    WindowsConnector("windows"){

        @Override
        public BluetoothConnector getConnector(String hostname) throws ReaderConnectionException {
            connector = new RFCommBluetoothConnector(hostname);
            return connector;
        }

        @Override
        public BleConnector getBleConnector(String hostname) throws ReaderConnectionException {
            return null;
        }
    },
    MacConnector("mac"){
        @Override
        public BluetoothConnector getConnector(String hostname) throws ReaderConnectionException {
            connector = new RFCommBluetoothConnector(hostname);
            return connector;
        }

        @Override
        public BleConnector getBleConnector(String hostname) throws ReaderConnectionException {
            return null;
        }
    },
    AndroidConnector("android"){
        @Override
        public BluetoothConnector getConnector(String hostname) throws ReaderConnectionException {
            if (connector == null){
                throw new ReaderConnectionException("Android bluetooth service is not initialised");
            }
            return connector;
        }

        @Override
        public BleConnector getBleConnector(String hostname) throws ReaderConnectionException {
            if (bleConnector == null){
                throw new ReaderConnectionException("Android bluetooth service is not initialised");
            }
            // The one shared BLE connector takes the host name of whichever reader fetched it
            // last.
            bleConnector.setHostname(hostname);
            return bleConnector;
        }
    }
    ;

    /**
     * An enum constant exists only once, so each constant's connector and bleConnector are shared
     * by every reader on that platform.
     */
    String platformName;

    BluetoothConnector connector;
    BleConnector bleConnector;

    /**
     * Keyed by lowercase platform name; for example "android" maps to AndroidConnector.
     */
    public static Map<String, PlatformConnector> connectorMap = new HashMap<String, PlatformConnector>();

    //    To be used by android bluetooth connector during its constructor to store reference
    void setConnector(BluetoothConnector connector){
        this.connector = connector;
    }

    void setBleConnector(BleConnector connector){
        bleConnector = connector;
    }

    PlatformConnector(String platformName){
        this.platformName = platformName;
    }


    static {
        // All enum constants exist before this static block runs, so values() is complete here.
        for (PlatformConnector connector : PlatformConnector.values()) {
            connectorMap.put(connector.getPlatformName(), connector);
        }
    }

    public String getPlatformName() {
        return platformName;
    }

    public abstract BluetoothConnector getConnector(String hostname) throws ReaderConnectionException;


    public abstract BleConnector getBleConnector(String hostname) throws ReaderConnectionException;


    public static BluetoothConnector getPlatformConnector(String hostname, String platform) throws ReaderConnectionException {
        // An unknown platform name makes get return null, so the call throws NullPointerException.
        return connectorMap.get(platform.toLowerCase()).getConnector(hostname);
    }

    public static BleConnector getPlatformBleConnector(String hostname, String platform) throws ReaderConnectionException {
        return connectorMap.get(platform.toLowerCase()).getBleConnector(hostname);
    }
}
