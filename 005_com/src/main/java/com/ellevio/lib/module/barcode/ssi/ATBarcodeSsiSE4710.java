package com.ellevio.lib.module.barcode.ssi;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.module.barcode.module.ATModuleBarcode;
import com.ellevio.lib.types.ModuleBarcodeType;

public class ATBarcodeSsiSE4710 extends ATBarcodeSsi {

	public ATBarcodeSsiSE4710(IReader reader) {
		super(reader);
		TAG = ATBarcodeSsiSE4710.class.getSimpleName();
		mModule = new ATModuleBarcode(ModuleBarcodeType.AT2DSE4710, reader.getProtocol(), this);
	}
}
