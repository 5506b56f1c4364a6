package com.ellevio.lib.module.barcode.event;

import com.ellevio.lib.module.barcode.ATBarcode;
import com.ellevio.lib.module.barcode.types.BarcodeType;

public interface IATBarcodeEventListener {

    void onBarcodeReadData(ATBarcode barcode, BarcodeType type, String data, String extra, Object payload);
}
