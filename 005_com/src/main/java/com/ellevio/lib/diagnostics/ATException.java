package com.ellevio.lib.diagnostics;

import com.ellevio.lib.types.ResultCode;

public class ATException extends Exception {

	private final ResultCode code;

	public ATException(ResultCode code) {
		super(String.valueOf(code));
		this.code = code;
	}

	public ResultCode getCode() {
		return code;
	}
}
