package com.ellevio.lib.module.rfid.uhf.params;

// The ISO 18000-6B lock parameter; no module of this SDK supports 6B locking.
public class Lock6bParam {
}
