// Stand-in for the Chainway (rscja) SDK's RFIDWithUHFUART (served by no registry): the UHF module on
// the device's serial port, simulated by DeviceAPI and UhfModule.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.exception.ConfigurationException;

public class RFIDWithUHFUART {
    private static RFIDWithUHFUART instance;

    protected DeviceConfiguration config;
    private final UhfModule module = new UhfModule();

    protected RFIDWithUHFUART() throws ConfigurationException {
        config = new DeviceConfiguration(DeviceConfiguration.getModel(), "/dev/ttyHSL0");
    }

    public static synchronized RFIDWithUHFUART getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new RFIDWithUHFUART();
        }
        return instance;
    }

    public DeviceAPI getDeviceAPI() {
        return DeviceAPI.getInstance();
    }

    public synchronized boolean init() {
        return getDeviceAPI().UHFInit(config.getDeviceName()) > -1
                && getDeviceAPI().UHFOpenAndConnect(config.getUart()) > -1;
    }

    public synchronized boolean free() {
        module.stopInventory();
        setPowerOn(false);
        return getDeviceAPI().UHFFree(config.getDeviceName()) > -1;
    }

    public void setPowerOn(boolean on) {
        getDeviceAPI().UHFPowerOnOff(on);
    }

    public boolean setPower(int power) {
        return module.setPower(power);
    }

    public char[] getGen2() {
        return module.getGen2();
    }

    public boolean setGen2(int target, int action, int t, int q, int startQ, int minQ, int maxQ, int dr, int coding,
            int p, int sel, int session, int g, int linkFrequency) {
        return module.setGen2(target, action, t, q, startQ, minQ, maxQ, dr, coding, p, sel, session, g, linkFrequency);
    }

    public boolean startInventoryTag() {
        return module.startInventory();
    }

    public boolean stopInventory() {
        return module.stopInventory();
    }

    public UHFTAGInfo readTagFromBuffer() {
        return module.readOne();
    }

    public String readData(String accessPwd, int bank, int ptr, int cnt) {
        return module.read(1, 0, 0, "", bank, ptr, cnt);
    }

    public boolean writeData(String accessPwd, int filterBank, int filterPtr, int filterCnt, String filterData,
            int bank, int ptr, int cnt, String data) {
        return module.write(filterBank, filterPtr, filterCnt, filterData, bank, ptr, cnt, data);
    }
}
