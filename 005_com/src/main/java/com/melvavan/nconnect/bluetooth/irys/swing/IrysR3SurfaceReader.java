package com.melvavan.nconnect.bluetooth.irys.swing;

import com.melvavan.nconnect.ReaderConnectionException;

public class IrysR3SurfaceReader extends IrysR2SwingReader {

	public IrysR3SurfaceReader(String hostName, String identifier) throws ReaderConnectionException {
		super(hostName, identifier);
	}

	/**
	 * Long EPCs keep the 4 leading and 4 trailing characters that the R2 reader cuts.
	 */
	@Override
	protected String normalizeEpc(String epc) {
		// the EPC is passed on unchanged; no header or trailer is stripped for this reader
		return epc;
	}
}
