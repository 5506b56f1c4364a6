package com.ellevio.lib.protocol;

import com.ellevio.lib.types.ResultCode;

public interface IProtocol {

	boolean start();

	void stop();

	ResultCode post(byte[] data);

	ResultCode post(byte cmd, byte subCmd, byte[] param);

	Response send(byte cmd, byte subCmd, byte[] param, int timeout);
}
