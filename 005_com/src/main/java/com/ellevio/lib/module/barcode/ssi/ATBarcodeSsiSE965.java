package com.ellevio.lib.module.barcode.ssi;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.module.barcode.module.ATModuleBarcode;
import com.ellevio.lib.types.ModuleBarcodeType;

public class ATBarcodeSsiSE965 extends ATBarcodeSsi {

	public ATBarcodeSsiSE965(IReader reader) {
		super(reader);
		TAG = ATBarcodeSsiSE965.class.getSimpleName();
		mModule = new ATModuleBarcode(ModuleBarcodeType.AT1DSE965, reader.getProtocol(), this);
	}
}
