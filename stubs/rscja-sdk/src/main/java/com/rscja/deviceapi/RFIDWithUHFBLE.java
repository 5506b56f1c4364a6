// Stand-in for the Chainway (rscja) SDK's RFIDWithUHFBLE (served by no registry): a UHF reader reached
// over Bluetooth LE, simulated by UhfModule; it connects to any valid Bluetooth address.
package com.rscja.deviceapi;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.ConnectionStatusCallback;
import com.rscja.deviceapi.interfaces.KeyEventCallback;
import java.util.List;

public class RFIDWithUHFBLE {
    private static RFIDWithUHFBLE instance;

    private final UhfModule module = new UhfModule();
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private ConnectionStatusCallback<Object> callback;
    private String address;
    private int battery = 100;

    public static synchronized RFIDWithUHFBLE getInstance() {
        if (instance == null) {
            instance = new RFIDWithUHFBLE();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void setKeyEventCallback(KeyEventCallback keyEventCallback) {
    }

    public synchronized ConnectionStatus getConnectStatus() {
        return status;
    }

    public synchronized void connect(String address, ConnectionStatusCallback<Object> callback) {
        this.address = address;
        this.callback = callback;
        if (BluetoothAdapter.checkBluetoothAddress(address)) {
            setStatus(ConnectionStatus.CONNECTING);
            setStatus(ConnectionStatus.CONNECTED);
        } else {
            setStatus(ConnectionStatus.DISCONNECTED);
        }
    }

    public synchronized void disconnect() {
        module.stopInventory();
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatus status) {
        this.status = status;
        if (callback != null) {
            callback.getStatus(status, address);
        }
    }

    public synchronized int getBattery() {
        return status == ConnectionStatus.CONNECTED ? battery : -1;
    }

    public boolean setPower(int power) {
        return status == ConnectionStatus.CONNECTED && module.setPower(power);
    }

    public char[] getGen2() {
        return status == ConnectionStatus.CONNECTED ? module.getGen2() : null;
    }

    public boolean setGen2(int target, int action, int t, int q, int startQ, int minQ, int maxQ, int dr, int coding,
            int p, int sel, int session, int g, int linkFrequency) {
        return status == ConnectionStatus.CONNECTED
                && module.setGen2(target, action, t, q, startQ, minQ, maxQ, dr, coding, p, sel, session, g, linkFrequency);
    }

    public boolean startInventoryTag() {
        return status == ConnectionStatus.CONNECTED && module.startInventory();
    }

    public boolean stopInventory() {
        return module.stopInventory();
    }

    public List<UHFTAGInfo> readTagFromBufferList() {
        return module.readBuffer();
    }

    public String readData(String accessPwd, int filterBank, int filterPtr, int filterCnt, String filterData, int bank,
            int ptr, int cnt) {
        return status == ConnectionStatus.CONNECTED
                ? module.read(filterBank, filterPtr, filterCnt, filterData, bank, ptr, cnt) : null;
    }
}
