package com.ellevio.lib.transport.types;

public enum ConnectType {
	Unknown,
	Bluetooth,
	BluetoothLe,
	USB,
	Wifi
}
