package com.ellevio.lib.module.rfid.uhf.event;

import com.ellevio.lib.module.rfid.uhf.ATRfidUhf;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ResultCode;

public interface IATRfidUhfEventListener {

    void onRfidUhfReadTag(ATRfidUhf uhf, String epc, Object userData);

    void onRfidUhfAccessResult(ATRfidUhf uhf, ResultCode resultCode, ActionState actionState,
                               String epc, String data, Object userData);

    void onRfidUhfPowerGainChanged(ATRfidUhf uhf, int gain, Object userData);
}
