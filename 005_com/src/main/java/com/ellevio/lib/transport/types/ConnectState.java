package com.ellevio.lib.transport.types;

public enum ConnectState {
	Idle,
	WaitForConnect,
	Listening,
	Connecting,
	Connected,
	Disconnected
}
