/*
 * Maps notification-duration codes 0 to 2 to No, Short and Long, each with a display label.
 */
package com.ellevio.lib.reader.types;

import com.ellevio.lib.types.IEnumType;

public enum NotifyTimeType implements IEnumType {

	No(0, "No"),
	Short(1, "Short"),
	Long(2, "Long");

	private static final NotifyTimeType[] all = values();

	private final int code;
	private final String label;

	private NotifyTimeType(int code, String label) {
		this.code = code;
		this.label = label;		
	}

	/**
	 * An unmatched code such as 5 returns No, so an unrecognised duration reads as no
	 * notification.
	 */
	public static NotifyTimeType valueOf(int code) {
		for (NotifyTimeType item : all) {
			if (item.getCode() == code) {
				return item;
			}
		}

		return No;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return label;
	}
}
