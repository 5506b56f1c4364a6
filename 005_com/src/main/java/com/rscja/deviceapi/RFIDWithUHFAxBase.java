/*
 * Drives a UHF RFID reader's antenna mask, per-antenna power and dwell time, together with its
 * indicator hardware: a scan LED, a work LED, a buzzer and one LED per antenna, all switched
 * through UHFLedOnOff. init opens the device, lights the work LED and sets the antenna LEDs from
 * the mask read by getANT; setANT reads the mask back after writing it, so the LEDs follow the
 * device. Scan feedback goes through two background threads that start on first use and turn each
 * trigger into one timed on/off pulse, with a minimum gap between pulses. free stops both threads
 * and switches every indicator off before the parent's free runs.
 */
package com.rscja.deviceapi;

import android.util.Log;

import com.rscja.deviceapi.entity.AntPowerEntity;
import com.rscja.deviceapi.enums.AntEnum;
import com.rscja.deviceapi.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.List;

/**
 * UHF for a8
 */
public abstract class RFIDWithUHFAxBase extends RFIDWithUHFUART {

    /**
     * ON and OFF are the state argument of every UHFLedOnOff call in this class.
     */
    private final int ON = 1;
    private final int OFF = 0;

    /**
     * Channel codes for UHFLedOnOff; antenna LEDs share the same call and use the antenna numbers
     * 1 to 8 as their channel.
     */
    private final int LED_SCAN = 101;
    private final int BUZZER = 102;
    private final int SNIFF = 103;
    /**
     * 扫描灯光提示线程
     */
    private LedNotifyThread ledNotifyThread = null;
    /**
     * 扫描提示灯每次亮的时长
     */
    private int ledNotifyTime = 50;
    /**
     * 扫描提示灯闪烁的时间间隔
     */
    private int ledInterval = 50;

    /**
     * 蜂鸣器提示线程
     */
    private BuzzerNotifyThread buzzerNotifyThread = null;
    /**
     * 蜂鸣器每次响的时长
     */
    private int buzzerNotifyTime = 50;
    /**
     * 蜂鸣器响的间隔时间
     */
    private int buzzerInterval = 50;

    protected RFIDWithUHFAxBase() throws ConfigurationException {
        super();
    }

    String TAG = "RFIDWithUHFAxBase";

    /**
     * 扫描灯光提示
     *
     * @param notifyTime 一次扫描提示时长
     * @param interval   间隔时间
     */
    private synchronized void ledBlink(int notifyTime, int interval) {
        // Both values are raised to at least 20 ms, so ledBlink(10, 5) stores 20 and 20. The LED
        // thread reads these fields on each pass, so a new call changes the timing of the next
        // pulse.
        if (interval < 20) interval = 20;
        if (notifyTime < 20) notifyTime = 20;
        ledNotifyTime = notifyTime;
        this.ledInterval = interval;

        Log.d(TAG, "blink  notifyTime=" + notifyTime + "  interval=" + interval);
        // The thread is created on the first call and then reused; the method is synchronized so
        // concurrent calls cannot start two threads. trigger only sets a flag, so several triggers
        // before a pulse merge into one pulse.
        if (ledNotifyThread == null) {
            Log.d(TAG, "--notifyThread.start()----");
            ledNotifyThread = new LedNotifyThread();
            ledNotifyThread.start();
        }
        ledNotifyThread.trigger();
    }

    /**
     * 扫描灯线程
     */
    private class LedNotifyThread extends Thread {
        /**
         * pending is set by trigger and cleared after a pulse, and running ends the loop.
         * lastLedTime is when the last pulse ended; it starts at 0, so the first trigger fires at
         * once.
         */
        private boolean pending;
        private boolean running;
        private long lastLedTime;
        private Object lock = new Object();

        private LedNotifyThread() {
            pending = false;
            running = true;
            lastLedTime = 0;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // A pulse starts only when ledInterval ms have passed since the previous pulse
                    // ended. With led()'s values (100 ms on, 20 ms gap) there is at most one pulse
                    // about every 120 ms.
                    if (pending && (System.currentTimeMillis() - lastLedTime >= ledInterval)) {
                        openScanLed();
                        Thread.sleep(ledNotifyTime);
                        closeScanLed();
                        lastLedTime = System.currentTimeMillis();
                        pending = false;
                    }
                    // The thread checks the flag about every 10 ms; stopThread's notifyAll ends
                    // this wait early so the loop sees running set to false.
                    synchronized (lock) {
                        lock.wait(10);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void trigger() {
            pending = true;
        }

        /**
         * pending is cleared first so no new pulse starts. A pulse already under way still
         * finishes its sleep and calls closeScanLed.
         */
        public void stopThread() {
            pending = false;
            running = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * 标签扫描成功提示
     *
     * @param notifyTime 蜂鸣器响的时长
     * @param interval   每声响的间隔时间
     */
    private synchronized void buzzer(int notifyTime, int interval) {
        // Same clamping to 20 ms and same start-on-first-use as ledBlink, applied to the buzzer
        // timing fields and buzzer thread.
        if (interval < 20) interval = 20;
        if (notifyTime < 20) notifyTime = 20;
        buzzerNotifyTime = notifyTime;
        this.buzzerInterval = interval;

        Log.d(TAG, "blink  notifyTime=" + notifyTime + "  interval=" + interval);
        if (buzzerNotifyThread == null) {
            Log.d(TAG, "--notifyThread.start()----");
            buzzerNotifyThread = new BuzzerNotifyThread();
            buzzerNotifyThread.start();
        }
        buzzerNotifyThread.trigger();
    }

    /**
     * 蜂鸣器线程
     */
    private class BuzzerNotifyThread extends Thread {
        private boolean pending;
        private boolean running;
        private long lastBuzzTime;
        private Object lock = new Object();

        private BuzzerNotifyThread() {
            pending = false;
            running = true;
            lastBuzzTime = 0;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Same pacing as the LED thread: buzzerNotifyTime ms on, then at least
                    // buzzerInterval ms before the next beep.
                    if (pending && (System.currentTimeMillis() - lastBuzzTime >= buzzerInterval)) {
                        openBuzzer();
                        Thread.sleep(buzzerNotifyTime);
                        closeBuzzer();
                        lastBuzzTime = System.currentTimeMillis();
                        pending = false;
                    }
                    synchronized (lock) {
                        lock.wait(10);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void trigger() {
            pending = true;
        }

        /**
         * Same shutdown as the LED thread; a beep already under way still ends with closeBuzzer.
         */
        public void stopThread() {
            pending = false;
            running = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * The buzzer channel is used on every model, unlike the LED helpers below.
     */
    private void openBuzzer() {
        DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), BUZZER, ON);
    }

    private void closeBuzzer() {
        DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), BUZZER, OFF);
    }

    /**
     * The work LED channel depends on the model: SNIFF on A8_8909 and channel 101 on A8_8953_90.
     * Any other model makes no call.
     */
    private void openWorkLed() {
        Log.d(TAG, "--sniffLed--");
        if (DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909)) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), SNIFF, ON);
        } else if (DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8953_90)) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), 101, ON);
        }


    }

    private void closeWorkLed() {
        Log.d(TAG, "--sniffLed--");
        if (DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909)) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), SNIFF, OFF);
        } else if (DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8953_90)) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), 101, OFF);
        }

    }

    /**
     * On A8_8953_90 the scan LED uses SNIFF, so the scan and work channels are swapped compared
     * with A8_8909. Any other model makes no call.
     */
    private void openScanLed() {
        if (DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909)) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), LED_SCAN, ON);
        } else if (DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8953_90)) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), SNIFF, ON);
        }


    }

    private void closeScanLed() {
        if (DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909)) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), LED_SCAN, OFF);
        } else if (DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8953_90)) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), SNIFF, OFF);
        }

    }

    /**
     * Threads are stopped and their fields set to null, so a later ledBlink or buzzer call starts
     * a new thread. Every indicator is then switched off, including antenna LEDs 1 to 8 whatever
     * the current mask is.
     */
    private void freeSuccessNotify() {
        if (ledNotifyThread != null) {
            ledNotifyThread.stopThread();
            ledNotifyThread = null;
        }
        if (buzzerNotifyThread != null) {
            buzzerNotifyThread.stopThread();
            buzzerNotifyThread = null;
        }
        closeWorkLed();
        closeBuzzer();
        closeScanLed();

        /**
         * 关闭所有天线灯
         */
        for (int i = 1; i <= 8; i++) {
            antLedSwitch(i, false);
        }
    }

    /**
     * Entry i of the mask drives the LED of antenna i + 1. If getANT returns null, the antenna
     * LEDs are left unchanged.
     */
    private void initLed() {
        openWorkLed();
        int[] data = getANT();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == 1) {
                    antLedSwitch(i + 1, true);
                } else {
                    antLedSwitch(i + 1, false);
                }
            }
        }
    }

    /**
     * Antenna numbers outside 1 to 8 are ignored without error; the number itself is the LED
     * channel.
     */
    private void antLedSwitch(int ant, boolean isOn) {
        Log.i(TAG, "SetANT() ant=" + ant + ",isOn=" + isOn + "  " + config.getDeviceName());

        if (ant >= 1 && ant <= 8) {
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), ant, isOn ? 1 : 0);
        }
    }


    @Override
    public synchronized boolean init() {
        // UHFInit must succeed (a result above -1) before UHFOpenAndConnect is tried on the
        // configured UART. LEDs and power are set only after both succeed; a failed connect
        // returns false without a log line.
        int iret = getDeviceAPI().UHFInit(config.getDeviceName());
        if (iret > -1) {
            iret = getDeviceAPI().UHFOpenAndConnect(config.getUart());
            Log.i(TAG, "init() Uart = " + config.getUart());
            if (iret > -1) {
                initLed();
                setPowerOn(true);
                return true;
            }
        } else {
            Log.e(TAG, "init() err UHFInit result:" + iret);
        }

        return false;
    }

    @Override
    public synchronized boolean free() {
        // Indicators and threads are shut down before the parent's free runs.
        freeSuccessNotify();
        return super.free();
    }

    /**
     * Of the 16-byte reply only data[1] is decoded: bit k gives antenna k + 1. For example,
     * data[1] = 0x05 gives {1,0,1,0,0,0,0,0}, meaning antennas 1 and 3. Any nonzero result returns
     * null.
     */
    public synchronized int[] getANT() {
        int[] ant = null;
        byte[] data = new byte[16];
        int iret = getDeviceAPI().UHFGetANT(data);
        if (0 == iret) {
            ant = new int[8];
            ant[0] = (data[1] & 0x01);
            ant[1] = (data[1] & 0x02) >> 1;
            ant[2] = (data[1] & 0x04) >> 2;
            ant[3] = (data[1] & 0x08) >> 3;
            ant[4] = (data[1] & 0x10) >> 4;
            ant[5] = (data[1] & 0x20) >> 5;
            ant[6] = (data[1] & 0x40) >> 6;
            ant[7] = (data[1] & 0x80) >> 7;
            return ant;
        }
        return null;
    }


    /**
     * Returns true only when UHFSetANTWorkTime returns 0; the fixed byte argument is passed
     * unchanged.
     */
    public boolean setAntWorkTime(byte ant, int time) {

        return getDeviceAPI().UHFSetANTWorkTime(ant, (byte) 1, time) == 0;
    }

    /**
     * Returns the first value the device reports, or -1 when the query fails.
     */
    public int getAntWorkTime(byte ant) {

        int[] workTime = new int[2];
        int ret = getDeviceAPI().UHFGetANTWorkTime(ant, workTime);
        if (ret == 0) {
            return workTime[0];
        }
        return -1;
    }

    /**
     * Only entries equal to 1 enable an antenna. Arrays shorter than 16 are padded with zeros, so
     * {1,1} enables antennas 1 and 2 only. A null array or one longer than 16 throws instead of
     * returning false.
     */
    public synchronized boolean setANT(int[] ant) {
        if (ant != null && ant.length <= 16) {
            if (ant.length < 16) {
                int[] temp = new int[16];
                for (int i = 0; i < ant.length; i++) {
                    temp[i] = ant[i];
                }
                ant = temp;
            }
            // Antennas 1 to 8 go into bits 0 to 7 of data[1], and antennas 9 to 16 into bits 0 to
            // 7 of data[0]. For example {0,0,1} gives data[1] = 0x04, and entry 9 set gives
            // data[0] = 0x01.
            byte[] data = new byte[2];

            if (ant[0] == 1) {
                data[1] |= 0x01;
            }
            if (ant[1] == 1) {
                data[1] |= 0x02;
            }
            if (ant[2] == 1) {
                data[1] |= 0x04;
            }
            if (ant[3] == 1) {
                data[1] |= 0x08;
            }
            if (ant[4] == 1) {
                data[1] |= 0x10;
            }
            if (ant[5] == 1) {
                data[1] |= 0x20;
            }
            if (ant[6] == 1) {
                data[1] |= 0x40;
            }
            if (ant[7] == 1) {
                data[1] |= 0x80;
            }
            if (ant[8] == 1) {
                data[0] |= 0x01;
            }
            if (ant[9] == 1) {
                data[0] |= 0x02;
            }
            if (ant[10] == 1) {
                data[0] |= 0x04;
            }
            if (ant[11] == 1) {
                data[0] |= 0x08;
            }
            if (ant[12] == 1) {
                data[0] |= 0x10;
            }
            if (ant[13] == 1) {
                data[0] |= 0x20;
            }
            if (ant[14] == 1) {
                data[0] |= 0x40;
            }
            if (ant[15] == 1) {
                data[0] |= 0x80;
            }

            // After a successful write the mask is read back, and the LEDs follow what the device
            // reports rather than the requested array. If the read-back fails, the method still
            // returns true and the LEDs stay unchanged.
            if (getDeviceAPI().UHFSetANT((byte) 0x01, data) == 0) {
                int[] data2 = getANT();
                if (data2 != null) {
                    for (int i = 0; i < data2.length; i++) {
                        if (data2[i] == 1) {
                            antLedSwitch(i + 1, true);
                        } else {
                            antLedSwitch(i + 1, false);
                        }
                    }
                }
                return true;
            }
            return false;
        }
        throw new IllegalArgumentException("The ant is illegal");
    }

    /**
     * Both calls only trigger their threads, so this returns at once while the pulses run in the
     * background.
     */
    public void successNotify() {
        led();
        buzzer();
    }

    public void led() {
        ledBlink(100, 20);
    }

    public void buzzer() {
        buzzer(100, 20);
    }

    /**
     * 设置单个天线功率
     */
    public boolean setAntPower(AntEnum antEnum, int power) {

        // The same power value is passed for both power arguments. Returns true only when the call
        // returns 0.
        byte ant = (byte) antEnum.getValue();
        int iret = DeviceAPI.getInstance().UHFSetANTPower(1, ant, power, power);
        if (iret == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查询所有天线功率
     */
    public List<AntPowerEntity> getAntPower() {
        int powerReadBufLen;
        int[] powerParam = new int[10];
        byte[] pdata = new byte[100]; //存放数据，每3个字节为一组，第0组：ANT1，依次
        int iret = DeviceAPI.getInstance().UHFGetANTPower(pdata, powerParam);
        if (iret == 0) {
            List<AntPowerEntity> powerEntityList = new ArrayList<>();

            byte irPower = -1;

            // powerParam[0] holds the number of valid bytes, and each antenna takes three bytes
            // with its power in the middle byte. 24 bytes give 8 entries; a leftover one or two
            // bytes are ignored.
            powerReadBufLen = powerParam[0];

            for (int i = 0; i < powerReadBufLen / 3; i++) {
                AntPowerEntity powerEntity = new AntPowerEntity();

                byte power = pdata[i * 3 + 1];

                // Groups after the eighth get no antenna set but are still added to the list.
                switch (i) {
                    case 0:
                        powerEntity.setAnt(com.rscja.deviceapi.enums.AntEnum.ANT1);
                        irPower = power;
                        break;
                    case 1:
                        powerEntity.setAnt(com.rscja.deviceapi.enums.AntEnum.ANT2);
                        break;
                    case 2:
                        powerEntity.setAnt(com.rscja.deviceapi.enums.AntEnum.ANT3);
                        break;
                    case 3:
                        powerEntity.setAnt(com.rscja.deviceapi.enums.AntEnum.ANT4);
                        break;
                    case 4:
                        powerEntity.setAnt(com.rscja.deviceapi.enums.AntEnum.ANT5);
                        break;
                    case 5:
                        powerEntity.setAnt(com.rscja.deviceapi.enums.AntEnum.ANT6);
                        break;
                    case 6:
                        powerEntity.setAnt(com.rscja.deviceapi.enums.AntEnum.ANT7);
                        break;
                    case 7:
                        powerEntity.setAnt(com.rscja.deviceapi.enums.AntEnum.ANT8);
                        break;
                    default:
                        break;
                }

                // 功率为0时沿用ANT1的功率
                if (power == 0) {
                    // ANT1 is group 0, so irPower is set before any later group gets here; if ANT1
                    // itself reads 0, its entry stays 0.
                    power = irPower;
                }

                powerEntity.setPower(power);
                powerEntityList.add(powerEntity);
            }
            return powerEntityList;
        }
        // A failed query returns null, not an empty list.
        return null;
    }
}
