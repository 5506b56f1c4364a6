package com.ellevio.lib.transport.gatt;

import java.util.UUID;

/**
 * The reader's GATT serial service: the reader notifies on SEND and the host writes to RECEIVE.
 * The readers' own UUIDs are not in this code base; these are the UUIDs of the Nordic UART
 * service, a common serial service over BLE. A reader with other UUIDs is not found.
 */
public class BleUuids {

    public static final UUID SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");

    public static final UUID SEND_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");

    public static final UUID RECEIVE_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
}
