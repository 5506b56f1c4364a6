/*
 * Reader state changes delivered through the listener's handleReaderEvent callbacks.
 */
package com.melvavan.nconnect;

public enum ReaderEvent{
    TRIGGER_ON,
    TRIGGER_OFF,
    SEARCH,
    START_SCAN,
    STOP_SCAN,
    TAMPERED,
    ANTENNA_CONNECTION,
    POWER_CHANGE,
    CONNECTED,
    DISCONNECTED;
}
