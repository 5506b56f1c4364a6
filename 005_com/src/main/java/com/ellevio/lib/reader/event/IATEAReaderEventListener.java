package com.ellevio.lib.reader.event;

import com.ellevio.lib.reader.ATEAReader;
import com.ellevio.lib.reader.types.KeyState;
import com.ellevio.lib.reader.types.KeyType;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.reader.types.UsbChargerState;
import com.ellevio.lib.reader.types.UsbChargerType;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ResultCode;

public interface IATEAReaderEventListener {

    void onReaderStateChanged(ATEAReader reader, ConnectState state, Object data);

    void onReaderActionChanged(ATEAReader reader, ResultCode code, ActionState state, Object data);

    void onReaderOperationModeChanged(ATEAReader reader, OperationMode mode, Object data);

    void onReaderBatteryState(ATEAReader reader, int level, Object data);

    void onReaderKeyChanged(ATEAReader reader, KeyType type, KeyState state, Object data);

    void onReaderUsbChargerChanged(ATEAReader reader, UsbChargerType type, UsbChargerState state, Object data);
}
