/*
 * Maps sparse notification codes to messages. Only 0x0307 and 0xFFFE are defined besides Unknown
 * (0).
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

import java.util.Locale;

public enum NotificationState implements IEnumType {

	Unknown(0, "Unknown"),
	OverHeatRFID(0x0307, "The RFID module is overheated."),
	LowBattery(0xFFFE, "Low Battery. The device needs to be charged.");

	private static final NotificationState[] all = values();

	private final int code;
	private final String message;

	private NotificationState(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Any other code returns Unknown, which drops the received value.
	 */
	public static NotificationState valueOf(int code) {
		for (NotificationState item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return Unknown;
	}

	@Override
	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		// Four hex digits, a colon, then the message, so OverHeatRFID prints "0307:The RFID module
		// is overheated.".
		return String.format(Locale.US, "%04X:%s", code, message);
	}
}
