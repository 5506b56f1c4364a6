package com.ellevio.lib.device;

import com.ellevio.lib.protocol.IProtocol;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.types.ResultCode;

public interface IReader {

    DeviceType getDeviceType();

    void setDeviceType(DeviceType deviceType);

    String getDeviceName();

    void setDeviceName(String deviceName);

    String getAddress();

    void setAddress(String address);

    String getVersion();

    int getVersionHexa();

    int getFullVersionHexa();

    ActionState getAction();

    void setAction(ActionState action);

    void checkError();

    void resetError();

    ResultCode getLastError();

    void setLastError(ResultCode errorCode);

    IProtocol getProtocol();
}
