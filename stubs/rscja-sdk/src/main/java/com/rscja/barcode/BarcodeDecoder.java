// Stand-in for the Chainway (rscja) SDK's BarcodeDecoder (served by no registry): the base of the
// scan engine drivers, with its open flag and the decode callback.
package com.rscja.barcode;

import android.content.Context;
import com.rscja.deviceapi.entity.BarcodeEntity;

public abstract class BarcodeDecoder {
    private boolean open;

    public abstract boolean open(Context context);

    public abstract void close();

    public abstract boolean startScan();

    public abstract void stopScan();

    public abstract void setDecodeCallback(DecodeCallback callback);

    public abstract void setTimeOut(int timeoutSec);

    public boolean isOpen() {
        return open;
    }

    protected void setOpen(boolean open) {
        this.open = open;
    }

    /** Receives each decode result, or a result code 0 on a timeout. */
    public interface DecodeCallback {
        void onDecodeComplete(BarcodeEntity barcodeEntity);
    }
}
