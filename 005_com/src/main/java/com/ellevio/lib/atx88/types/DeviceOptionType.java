/*
 * Maps numeric device option codes 0x00 to 0x11 to a short key and a display label. valueOf(int)
 * turns a raw code back into a constant, and any code not in the table becomes Unknown.
 */
package com.ellevio.lib.atx88.types;

import com.ellevio.lib.types.IEnumType;

public enum DeviceOptionType implements IEnumType {
	Unknown(0x00, "", "Unknown"), Barcode1D(0x01, "br1d", "Barcode(1D)"), Barcode2D(0x02, "br2d", "Barcode(2D)"), RFID_HF(
			0x03, "hfrfid", "RFID HF Reader"), RFID_UHF(0x04, "uhfrfid",
			"RFID UHF Reader"), BT_HID(0x05, "bthid", "Bluetooth (HID)"), BT_SPP(
			0x06, "btspp", "Bluetooth (SPP)"), BT_BLE(0x07, "btble",
			"Bluetooth (BLE)"), BT_IAP(0x08, "btiap", "Bluetooth (IAP)"), USB_HID(
			0x09, "usbhid", "USB (HID)"), USB_VCP(0x0a, "usbvcp", "USB (VCP)"), GPS(
			0x0b, "gps", "GPS"), RTC(0x0c, "rtc", "Real Time Clock"), Memory(
			0x0d, "nvmem", "NV Memory"), LCD(0x0e, "lcd", "LCD"), WLAN(0x0f,
			"wlan", "Wireless LAN"), Customer(0x10, "customer", "Customer"), HW_Revision(
			0x11, "hwrevision", "H/W Revision");

	private final int code;
	private final String key;
	private final String label;

	DeviceOptionType(int code, String key, String label) {
		this.code = code;
		this.key = key;
		this.label = label;
	}

	@Override
	public int getCode() {
		return this.code;
	}

	/**
	 * Returns the short key rather than the label, for example "gps" for GPS and "" for Unknown.
	 */
	public String getType() {
		return this.key;
	}

	@Override
	public String toString() {
		return this.label;
	}

	/**
	 * Scans values() in order. For example 0x0b returns GPS, while 0x12 or a negative code returns
	 * Unknown instead of throwing, unlike the generated valueOf(String).
	 */
	public static DeviceOptionType valueOf(int code) {
		for (DeviceOptionType type : DeviceOptionType.values()) {
			if (type.getCode() == code) {
				return type;
			}
		}

		return DeviceOptionType.Unknown;
	}
}
