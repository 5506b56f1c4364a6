// Stand-in for ENUM_BLUETOOTH_MODE of Zebra's ASCII_SDK (part of the RFID API3 AAR,
// served by no registry): LlrpReader only takes it as a parameter of calls it does not support.
package com.zebra.ASCII_SDK;

public enum ENUM_BLUETOOTH_MODE {
}
