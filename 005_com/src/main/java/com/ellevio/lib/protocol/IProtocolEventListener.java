package com.ellevio.lib.protocol;

public interface IProtocolEventListener {

	void onEvent(int id, int code, byte[] buffer);
}
